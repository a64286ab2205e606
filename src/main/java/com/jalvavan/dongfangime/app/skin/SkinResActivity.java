package com.jalvavan.dongfangime.app.skin;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;

/**
 * Lets the user take or pick a background image, then hands its path to the crop screen.
 */
public class SkinResActivity extends BaseActivity
  implements View.OnClickListener
{
  private String customBackgroundPath;
  private TextView selectPhotoView;
  private TextView cameraView;

  private void initViews()
  {
    this.customBackgroundPath = "/DongFang/image/custom_background_src.jpg";
    this.cameraView = ((TextView)findViewById(R.id.skin_camera));
    this.selectPhotoView = ((TextView)findViewById(R.id.skin_select_photo));
    this.cameraView.setOnClickListener(this);
    this.selectPhotoView.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    String imagePath = null;
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the camera and 1 is the gallery, matching onClick.
    if (resultCode == RESULT_OK)
    {
      // 0: photo taken with the camera, 1: image picked from the gallery
      switch (requestCode)
      {
      case 0:
      {
        String sdCardPath = FileUtils.getExternalStoragePath();
        // Same file the camera was told to write to in onClick.
        imagePath = sdCardPath + this.customBackgroundPath;
        break;
      }
      case 1:
      {
        Cursor cursor = managedQuery(data.getData(), new String[] { "_data" }, null, null, null);
        // A picker may give no cursor or no "_data" path column; imagePath then stays empty.
        int columnIndex = cursor == null ? -1 : cursor.getColumnIndex("_data");
        if (columnIndex >= 0 && cursor.moveToFirst())
          imagePath = cursor.getString(columnIndex);
        break;
      }
      default:
        break;
      }
      // Crop opens only when a path was found. This screen then finishes so Back does not return
      // to it. Without a path the failure is reported, as the skin home does.
      if (!StringUtils.isEmpty(imagePath))
      {
        IntentNavigator.openCropImage(this.context, imagePath);
        finish();
      }
      else
        showToast(this.context.getString(R.string.skin_res_fail));
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.skin_select_photo:
    {
      Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
      pickIntent.setType("image/*");
      startActivityForResult(pickIntent, 1);
      break;
    }
    case R.id.skin_camera:
      if (!StringUtils.isEmpty(this.customBackgroundPath))
      {
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra makes the camera save the full image to this file instead of
        // returning a thumbnail.
        captureIntent.putExtra("output", Uri.fromFile(new File(FileUtils.getExternalStoragePath(), this.customBackgroundPath)));
        startActivityForResult(captureIntent, 0);
      }
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitleBarEnabled(false);
    setContentView(R.layout.activity_skin_res);
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back opens the skin store, and the event still reaches super.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      IntentNavigator.openActivity(this.context, SkinStoreActivity.class);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
