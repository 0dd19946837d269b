package elmerel.guide.data;

public class Status {
	//network request process flag
	//init flag is production status before reading starts
	public static final int init = 0;
	//reading flag is duration processing 
	public static final int reading = 1;
	//read finished flag is final status after UI data read has been finished
	public static final int ready = 2;
	//read error flag is final status after UI data read has not succeeded
	public static final int error = 3;
	//outofdate flag is final status when ready data is out of date
	public static final int outofdate = 4;
	

}
