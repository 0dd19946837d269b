/*
 * Shows one guide page whose background is the drawable in ImageArray at the "index" argument,
 * which is expected to be 0 to 3. Only the page with index 3 shows the Next button; it starts
 * Find_newActivity and finishes the host. The host must be a LoadingActivity because of the cast
 * in onCreateView.
 */
package elmerel.guide.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import elmerel.guide.R;
import elmerel.guide.find.Find_newActivity;

public class AnimatorFragment2 extends Fragment {

	private LoadingActivity mActivity;
	
	private ImageView ShowPic;

	private int[] ImageArray = {
			R.drawable.animator1,R.drawable.animator2,R.drawable.animator3,R.drawable.animator4};
	
	private int index;
	private ImageButton Next;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Arguments must be set before the fragment is created, because a null result from
		// getArguments throws here. A missing key reads as 0.
		index = bundle.getInt("index");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mActivity = (LoadingActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_animator2, null);
		
		ShowPic = (ImageView) view.findViewById(R.id.ShowPic);
		Next = (ImageButton) view.findViewById(R.id.Next);
		
		try {
			
			// An index outside 0..3 throws ArrayIndexOutOfBoundsException, which is caught below
			// and leaves the page with no background.
			ShowPic.setBackgroundResource(ImageArray[index]);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(index==3){
			Next.setVisibility(View.VISIBLE);
			
			Next.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					startActivity(new Intent(mActivity, Find_newActivity.class));
					
					// Finishing the host takes it off the back stack, so Back from
					// Find_newActivity does not return to the guide.
					mActivity.finish();
					
				}});
		}else{
			Next.setVisibility(View.GONE);
		}
		
		return view;
	}

}
