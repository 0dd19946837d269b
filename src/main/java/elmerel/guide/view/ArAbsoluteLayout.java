/*
 * An absolute layout that, on each draw, shifts its canvas sideways in proportion to a stored X
 * angle by way of a Camera matrix. setDegree only stores the angles and does not request a redraw,
 * so a change shows at the next draw, and onDraw reads only the X angle.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import elmerel.guide.R;

/**
 * 设置滑动
 */

public class ArAbsoluteLayout extends AbsoluteLayout {
    private int centerX;
    private int centerY;
    private float _decDegreeX = 0;
    private float _decDegreeY = 0;
    private float _decDegreeZ = 0;
    private int bmp_width = 0;
    private int bmp_height = 0;
    private Camera camera;
    private Matrix matrix;
    private BitmapDrawable mLocationBitmap;

    public ArAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this flag is cleared.
        this.setWillNotDraw(false);
        mLocationBitmap = (BitmapDrawable) this.getResources()
                .getDrawable(R.drawable.fengjing_bg);
        bmp_width = mLocationBitmap.getBitmap().getWidth();
        bmp_height = mLocationBitmap.getBitmap().getHeight();
        matrix = new Matrix();
        camera = new Camera();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // This is the offset that centres the bitmap: a canvas 1080 wide with a bitmap 720 wide
        // gives 180.
        centerX = (canvasWidth - bmp_width) / 2;
        centerY = (canvasHeight - bmp_height) / 2;
        // save and restore keep one frame's translation from building up in the camera. A degreeX
        // of 3 moves x by -30, and a z of 100 pushes the content away.
        camera.save();
        camera.translate((-_decDegreeX * 10), 0, 100f);
        camera.getMatrix(matrix);
        camera.restore();
        // The pre and post pair applies the camera transform about (centerX, centerY) instead of
        // the origin.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        canvas.setMatrix(matrix);
    }

    public void setDegree(float degreeX, float degreeY, float degreeZ) {
        this._decDegreeX = degreeX;
        this._decDegreeY = degreeY;
        this._decDegreeZ = degreeZ;
    }
}
