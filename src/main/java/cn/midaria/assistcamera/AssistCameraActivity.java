/*
 * Full-screen capture screen driven by intent extras: an AssistMode picks an overlay mask and a
 * Uri names where the photo is written. The capture layout's buttons and a camera callback move
 * the screen between STATE_PREVIEW and STATE_REVIEW, and on each switch setState tells the mask
 * the old and new state. Picture bytes arriving in the callback are kept in pictureData, decoded
 * downsampled on a background task for the review image, and written unchanged to the Uri when
 * done is pressed. An orientation listener rotates the mask and the capture layout, and onResume
 * always returns the screen to preview.
 */
package cn.midaria.assistcamera;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.activity.BaseActivity;
import cn.midaria.assistcamera.util.ExifHelper;
import cn.midaria.assistcamera.view.CaptureLayout;
import cn.midaria.assistcamera.view.OrientationUtils;
import cn.midaria.assistcamera.view.Rotatable;
import cn.midaria.util.IoUtils;
import cn.midaria.util.Logger;

import com.google.android.cameraview.CameraView;

import java.io.OutputStream;

public class AssistCameraActivity extends BaseActivity implements AssistMask.AssistMaskHost {
    /**
     * Extra keys: the Serializable AssistMode and the Parcelable output Uri read in onViewReady.
     */
    public static final String KEY_ASSIST_CONFIG = "key_assist_config";
    public static final String KEY_OUTPUT = "key_output";
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_REVIEW = 1;
    @BindView( R.id.camera )
    CameraView mCameraView;
    @BindView( R.id.review_imageview )
    ImageView mReviewImageView;
    @BindView( R.id.capture_layout )
    CaptureLayout mCaptureLayout;
    @BindView( R.id.custom_content_layout )
    FrameLayout mCustomContentLayout;
    private AssistMask assistMask;
    private Uri outputUri;
    /**
     * Starts at 0, the STATE_PREVIEW value.
     */
    private int currentState = 0;
    /**
     * JPEG bytes of the last capture, written out on done; cleared on retake and on resume.
     */
    private byte[] pictureData;
    private OrientationListener orientationListener;
    private BitmapDecodeTask reviewTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assist_camera;
    }

    @Override
    protected void onViewReady( Bundle savedInstanceState ) {
        super.onViewReady( savedInstanceState );

        if ( getIntent() != null ) {
            Bundle extras = getIntent().getExtras();
            if ( extras == null ) {
                return;
            }
            AssistMode config = ( AssistMode ) extras.getSerializable( KEY_ASSIST_CONFIG );
            if ( config != null ) {
                // The mask may be null, in which case addCustomView, setState and rotateViews all
                // skip it.
                assistMask = BaseAssistMask.create( config );
                if ( assistMask != null ) {
                    assistMask.setHost( this );
                }

            }
            // A missing Uri leaves outputUri null, and saveToOutputUri then does nothing.
            Uri output = extras.getParcelable( KEY_OUTPUT );
            outputUri = output;
        }

        orientationListener = new OrientationListener( this );
    }

    @Override
    protected void initData() {
        super.initData();
        mCaptureLayout.setonClickBtnListener( new CaptureLayout.OnCaptureClickListener() {
            @Override
            public void onCaptureClick( View v ) {
                mCameraView.d();
            }

            @Override
            public void onRetakeClick( View v ) {
                // Same camera calls as onPause followed by onResume, then the screen goes back to
                // the capture button and preview state.
                mCameraView.b();
                mCameraView.a();
                mCaptureLayout.showCaptureButton();
                mReviewImageView.setVisibility( View.GONE );
                pictureData = null;
                setState( STATE_PREVIEW );
            }

            @Override
            public void onDoneClick( View v ) {
                // Saves the raw captured bytes, not the downsampled, rotated review bitmap.
                saveToOutputUri( pictureData );
            }
        } );
        mCameraView.a( cameraCallback );
        addCustomView();
    }

    private CameraView.a_2 cameraCallback = new CameraView.a_2() {
        @Override
        public void a( CameraView cameraView ) {
            Logger.debug( "onCameraOpened" );
        }

        @Override
        public void b( CameraView cameraView ) {
            Logger.debug( "onCameraClosed" );
        }

        @Override
        public void a( CameraView cameraView, byte[] data ) {
            Logger.debug( "onPictureTaken " + data.length );
            // Data that arrives after onPause has set paused is dropped, so no review starts while
            // the screen is away.
            if ( paused )
                return;

            // State changes before the decode starts, so the mask already sees STATE_REVIEW when
            // the confirm buttons appear.
            setState( STATE_REVIEW );
            int orientation = ExifHelper.getOrientation( data );
            startBitmapDecode( data, orientation, false );
            pictureData = data;
        }
    };

    /**
     * Confirm buttons are shown at once; the review image only appears when the task finishes. The
     * shown caller always passes mirror as false.
     */
    private void startBitmapDecode( byte[] jpegData, int orientation, boolean mirror ) {
        reviewTask = new ReviewImageTask( jpegData, orientation, mirror );
        reviewTask.execute( new Void[0] );
        mCaptureLayout.showConfirmButtons();
    }

    private void addCustomView() {
        if ( assistMask != null ) {
            View view = assistMask.getView();
            mCustomContentLayout.addView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        }
    }

    /**
     * Only the preview state restores the capture button; the review side relies on
     * startBitmapDecode for its buttons.
     */
    private void setState( int state ) {

        int oldState = currentState;
        currentState = state;

        if ( state == STATE_PREVIEW ) {
            mCaptureLayout.showCaptureButton();
        }

        if ( assistMask != null )
            assistMask.onStateChanged( oldState, currentState );
    }

    private void saveToOutputUri( byte[] data ) {
        if ( outputUri != null ) {
            ContentResolver resolver = getContentResolver();
            OutputStream outputStream = null;
            // On success the result is RESULT_OK; on any exception the activity finishes without
            // setting a result, and the finally block closes the stream if write threw first.
            try {
                outputStream = resolver.openOutputStream( outputUri );
                outputStream.write( data );
                outputStream.close();
                setResult( RESULT_OK );
                finish();
            } catch ( Exception ex ) {
                finish();
            } finally {
                IoUtils.closeQuietly( outputStream );
            }
        }
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public int getFlashMode() {
        return mCameraView.getFlash();
    }

    @Override
    public void setFlashMode( int mode ) {
        if ( mCameraView != null )
            mCameraView.setFlash( mode );
    }

    @Override
    public boolean isCameraOpened() {
        return mCameraView != null && mCameraView.c();
    }

    @Override
    protected void onResume() {
        // paused is cleared before super.onResume so callbacks after the restart are handled.
        paused = false;
        super.onResume();
        orientationListener.enable();
        mCameraView.a();
        // A still-running decode is cancelled so its bitmap is not shown over the fresh preview,
        // and the review state is reset.
        if ( reviewTask != null ) {
            reviewTask.cancel( false );
            reviewTask = null;
        }
        mReviewImageView.setVisibility( View.GONE );
        pictureData = null;
        setState( STATE_PREVIEW );
    }

    @Override
    protected void onPause() {
        // Set before the camera call so picture data delivered during the pause is ignored.
        paused = true;
        mCameraView.b();
        super.onPause();
        orientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( assistMask != null ) {
            assistMask.release();
        }
    }


    /**
     * lastOrientation feeds smoothing of the next reading; rotationDegrees is the angle last
     * applied to the views.
     */
    private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private int rotationDegrees = 0;

    private class OrientationListener extends OrientationEventListener {

        public OrientationListener( Context context ) {
            super( context );
        }

        @Override
        public void onOrientationChanged( int orientation ) {

            if ( orientation != ORIENTATION_UNKNOWN ) {
                orientation = OrientationUtils.smoothOrientation( orientation, lastOrientation );
                lastOrientation = orientation;
                int displayRotation = OrientationUtils.getDisplayRotation( getHostContext() );
                // For example a smoothed 300 with a display rotation of 90 gives (300 + 90) % 360
                // = 30.
                orientation = ( orientation + displayRotation ) % 360;
                // Views are rotated only when the combined angle changes, not on every sensor
                // event.
                if ( rotationDegrees != orientation ) {
                    rotationDegrees = orientation;
                    rotateViews( rotationDegrees, true );
                }
            }
        }
    }

    private void rotateViews( int rotationDegrees, boolean animation ) {
        // assistMask and mCaptureLayout are both used as Rotatable; null entries are skipped.
        Rotatable[] rotatables = { assistMask, mCaptureLayout };
        for ( Rotatable rotatable : rotatables ) {
            if ( rotatable != null )
                rotatable.rotate( rotationDegrees, animation );
        }
    }

    private class BitmapDecodeTask extends AsyncTask {
        private final byte[] jpegData;
        private int orientation;
        private boolean mirror;

        public BitmapDecodeTask( byte[] data, int orientation, boolean mirror ) {
            jpegData = data;
            this.orientation = orientation;
            this.mirror = mirror;
        }

        @Override
        protected Object doInBackground( Object[] voids ) {
            return decodeBitmap( ( Void[] ) voids );
        }

        protected Bitmap decodeBitmap( Void... voids ) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, e.g. 4000x3000 becomes 1000x750, keeping the
            // review bitmap small.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeByteArray( jpegData, 0, jpegData.length, options );
            Matrix matrix = new Matrix();
            if ( orientation != 0 ) {
                matrix.preRotate( orientation );
            }
            if ( mirror ) {
                matrix.setScale( -1, 1 );
            }
            return Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false );
        }

        @Override
        protected void onPostExecute( Object result ) {
            showResult( ( Bitmap ) result );
        }

        /**
         * Empty hook called from onPostExecute on the main thread; subclasses display the bitmap.
         */
        protected void showResult( Bitmap bitmap ) {
        }
    }


    private class ReviewImageTask extends BitmapDecodeTask {
        public ReviewImageTask( byte[] data, int orientation, boolean mirror ) {
            super( data, orientation, mirror );
        }

        @Override
        protected void showResult( Bitmap bitmap ) {
            // Displays only if not cancelled, then clears reviewTask to mark that no decode is
            // pending.
            if ( !isCancelled() ) {
                mReviewImageView.setImageBitmap( bitmap );
                mReviewImageView.setVisibility( View.VISIBLE );

                reviewTask = null;
            }
        }
    }
}
