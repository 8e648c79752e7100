/*
 * Shows a waiting screen for a car order. It has a Baidu map with a start marker carrying a fixed
 * label, and a left button that opens a confirmation dialog. onCreate reads four coordinates from
 * the intent, finds and configures the map, then adds the marker. The map view follows the
 * activity's onResume, onPause and onDestroy. Confirming the dialog forwards the same coordinates
 * to CarOrderGoinActivity and closes this screen.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.util.BitmapUtil;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.CommonDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WaitCarOrderActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.titleStatus)
    TextView title;
    @BindView(R.id.leftBtn)
    TextView leftBtn;
    /**
     * Not bound by Butter Knife; it stays null until initMapView looks it up.
     */
    TextureMapView mapView;
    private BaiduMap baiduMap;

    /**
     * Only the start point is drawn on the map. The end point is kept so navigateToGoing can
     * forward it.
     */
    private double beganLon, beganLat, endLon, endLat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, so without "beganLat" and "beganLon" the marker sits at
        // latitude 0, longitude 0.
        beganLat = getIntent().getDoubleExtra("beganLat", 0);
        beganLon = getIntent().getDoubleExtra("beganLon", 0);
        endLon = getIntent().getDoubleExtra("endLon", 0);
        endLat = getIntent().getDoubleExtra("endLat", 0);
        // The order matters: initMapView sets mapView for setupMap, and setupMap sets baiduMap for
        // addStartMarker. initMapView also needs leftBtn to be non-null already.
        initMapView();
        setupMap();
        addStartMarker();

    }


    private void initMapView() {
        mapView = (TextureMapView) findViewById(R.id.bdMap);
        // The activity itself is the listener, and onClick routes the leftBtn id to the cancel
        // dialog.
        leftBtn.setOnClickListener(this);
    }

    /**
     * All four coordinates are copied under the same keys this activity read them from, so the
     * next screen gets the same route.
     */
    private void navigateToGoing() {
        Intent intent1 = new Intent(this, CarOrderGoinActivity.class);
        intent1.putExtra("beganLat", beganLat);
        intent1.putExtra("beganLon", beganLon);
        intent1.putExtra("endLon", endLon);
        intent1.putExtra("endLat", endLat);
        startActivity(intent1);
        finish();
    }

    @Override
    protected void onResume() {
        // mapView is used before super here and in onPause and onDestroy. It is set during
        // onCreate, so these calls rely on initMapView having run.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_car_order;
    }

    private void setupMap() {
        // addStartMarker draws through baiduMap, so this assignment must happen before it.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        UiSettings uiSettings = baiduMap.getUiSettings();
        // 禁止俯仰
        uiSettings.setOverlookingGesturesEnabled(false);
        // 禁止旋转
        uiSettings.setRotateGesturesEnabled(false);
        // This listener removes itself on its first global layout and does nothing else.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewUtils.removeLayoutListener(mapView, this);
                    }
                });
    }

    private void showCancelDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(
                this);
        builder.setMessage(R.string.cancle_order_txt);
        builder.setTitle(getResources().getString(R.string.cancle_order_title));
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setNegativeButton(R.string.dialog_wait_agin,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the dialog, and the screen stays as it
                        // was.
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.dialog_confirm_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This hands the coordinates to CarOrderGoinActivity and closes this
                        // screen.
                        navigateToGoing();
                        finish();
                    }
                });
        Dialog mDialog = builder.create();
        // With cancelable off, back and outside taps cannot close the dialog, so one of the two
        // buttons must be chosen.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void addStartMarker() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        LatLng beganProint = new LatLng(beganLat, beganLon);
        // The bubble drawable is decoded on each call. createTextBitmap draws the fixed label onto
        // it at size 12 in the text2 color.
        Bitmap bmp=BitmapFactory.decodeResource(getResources(),R.drawable.icon_map_startbubble_default);
        Bitmap benganbitmap=BitmapUtil.createTextBitmap(this,bmp,"预计3分钟上车",12,getResources().getColor(R.color.text2));

        BitmapDescriptor beganDescriptor = BitmapDescriptorFactory.fromBitmap(benganbitmap);
        OverlayOptions option1 = new MarkerOptions().position(beganProint).icon(beganDescriptor);
        options.add(option1);
        // The single start marker is added to the map as a one-item overlay list.
        baiduMap.addOverlays(options);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // leftBtn is the only view given this listener, in initMapView, so this is the only
            // case that can occur.
            case R.id.leftBtn:
                showCancelDialog();
                break;
        }
    }
}
