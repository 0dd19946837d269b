/*
 * A page transformer whose transformPage leaves each page's view unchanged at every scroll
 * position.
 */
package elmerel.guide.loading;

import android.support.v4.view.ViewPager;
import android.view.View;

public  class MyAnimatorTransformer implements ViewPager.PageTransformer {  
    
  @Override  
  public void transformPage(View view, float position) {  
  } 

}
