package elmerel.guide.view;

/**
 * 图片循坏中ViewPager的点击事件 监听器
 * 
 */
public interface CycleViewPagerOnClick {

	/**
	 * 点击时的回调函数
	 */
	void onPagerclick(int position);

}
