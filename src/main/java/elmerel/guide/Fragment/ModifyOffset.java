/*
 * Corrects geographic coordinates with a 660 × 450 grid of offsets, read once from a serialized
 * stream into static X and Y arrays. s2c and c2s each refine a point over ten passes, using
 * bilinear interpolation between the four grid nodes around it. A point outside the grid's bounds
 * is returned unchanged.
 */
package elmerel.guide.Fragment;

import java.io.InputStream;
import java.io.ObjectInputStream;

public class ModifyOffset {
	/**
	 * X and Y are static, so every instance, and any later init call, shares and overwrites the
	 * same tables.
	 */
	static double X[]=new double[660*450];
	static double Y[]=new double[660*450];
	private static ModifyOffset modifyOffset=null;
	private ModifyOffset(InputStream in) throws Exception{
		init(in);
	}
	/**
	 * The stream is read only on the first call; any later stream is ignored and the existing
	 * instance is returned.
	 */
	public static synchronized ModifyOffset getInstance(InputStream in) throws Exception{
		 if(modifyOffset==null)
			 modifyOffset=new ModifyOffset(in);
		 return modifyOffset;
	}
	public void init(InputStream in) throws Exception{
		ObjectInputStream ois=new ObjectInputStream(in);
		try{
			int i=0;
			// Ints are read while available() reports bytes left. Even counts fill X and odd
			// counts fill Y, so i = 0, 1, 2 go to X[0], Y[0], X[1]. Each int is scaled by
			// 1/100000.
			while(ois.available()>0){
				if((i&1)==1){
					Y[(i-1)>>1]=ois.readInt()/100000.0;
				}else{
					X[i>>1]=ois.readInt()/100000.0;
				}
				i++;
			}
		}finally{
			ois.close();
		}
	}
	public PointDouble s2c(PointDouble p){
		int wx=660;
		double start_x=72;
		double start_y=10;
		double x=p.x;
		double y=p.y;
		for(int i=0;i<10;i++){	//iterator
			if(x<71.9989||x>137.8998||y<9.9997||y>54.8996)	//bounds
				return p;
			// Grid cells are 0.1 wide. For x = 116.35, (116.35 − 72) × 10 = 443.5, which gives
			// x_index 443 and dx ≈ 0.5; y = 39.92 gives y_index 299 and dy ≈ 0.2, so index = 299 ×
			// 660 + 443 = 197783.
			int x_index=(int)((x-start_x)*10);
			int y_index=(int)((y-start_y)*10);
			double dx=(x-start_x-x_index*0.1)*10;
			double dy=(y-start_y-y_index*0.1)*10;
			// bilinear weights of the four surrounding grid cells
			double w00=(1-dx)*(1-dy);
			double w10=(1-dy)*dx;
			double w11=dx*dy;
			double w01=(1-dx)*dy;
			int index=y_index*wx+x_index;
			// The expression simplifies to the mean of the input x and the interpolated X value;
			// leaving the bounds on any pass returns the original p.
			double nx=(p.x+x+X[index]*w00+X[index+1]*w10+X[index+wx+1]*w11+X[index+wx]*w01-x)/2;
			y=(p.y+y+w00*Y[index]+w10*Y[index+1]+w11*Y[index+wx+1]+w01*Y[index+wx]-y)/2;
			x=nx;
		}
		
		return new PointDouble(x,y);
	}	/* 纠偏后坐标s -> 原始坐标 */
	public PointDouble c2s(PointDouble p){
		int wx=660;
		double start_x=72;
		double start_y=10;
		double x=p.x;
		double y=p.y;
		for(int i=0;i<10;i++){
			if(x<71.9989||x>137.8998||y<9.9997||y>54.8996)
				return p;
			int x_index=(int)((x-start_x)*10);
			int y_index=(int)((y-start_y)*10);
			double dx=(x-start_x-x_index*0.1)*10;
			double dy=(y-start_y-y_index*0.1)*10;
			
			//backward mapping path 
			double w00=(1-dx)*(1-dy);
			double w10=(1-dy)*dx;
			double w11=dx*dy;
			double w01=(1-dx)*dy;
			int index=y_index*wx+x_index;
			// Here each pass sets x to (p.x + 2x − interpolated X) / 2; y follows the same rule
			// with Y.
			double nx=(p.x+x-X[index]*w00-X[index+1]*w10-X[index+wx+1]*w11-X[index+wx]*w01+x)/2;
			y=(p.y+y-w00*Y[index]-w10*Y[index+1]-w11*Y[index+wx+1]-w01*Y[index+wx]+y)/2;
			x=nx;
		}
		
		return new PointDouble(x,y);
	}
}
