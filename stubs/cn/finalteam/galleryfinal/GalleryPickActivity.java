/*
 * Part of the GalleryFinal stand-in (cn.finalteam.galleryfinal), which no registry here serves:
 * its one screen, built in code. In camera mode it takes a picture through the system camera
 * (MediaStore.ACTION_IMAGE_CAPTURE) into a new file under the app's external Pictures folder,
 * shared through the support FileProvider at <package>.galleryfinal, and hands that photo on.
 * In gallery mode it shows the device's images (MediaStore) in a grid, thumbnails drawn through
 * the configured ImageLoader, with the config's photos ticked; the user ticks up to the most
 * allowed and 确定 hands the ticked photos on.
 */
package cn.finalteam.galleryfinal;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the request state that GalleryFinal keeps in statics, and finishes without reporting when
 * that state is missing. Results go out through GalleryFinal.success or GalleryFinal.failure,
 * followed by finish; a cancelled camera shot finishes silently instead. In camera mode, the
 * target file path survives recreation through the saved state. A shot counts only when the camera
 * returns OK and the file is non-empty; an empty or cancelled shot deletes the file. In gallery
 * mode, the ticked list starts as the config's selection, photos are matched by path rather than
 * by id, and a tap past a positive limit only shows a toast. A granted permission reruns capture
 * or loadPhotos; a refused camera permission fails the request, while a refused read permission
 * leaves the list as it is.
 */
public class GalleryPickActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_CAMERA = "camera";

    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PERMISSION = 2;

    private File photoFile;
    private final List<PhotoInfo> photos = new ArrayList<>();
    private final List<PhotoInfo> ticked = new ArrayList<>();
    private TextView title;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GalleryFinal.coreConfig == null || GalleryFinal.functionConfig == null) {
            // Restarted without the app that opened it: there is no one to hand photos to.
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
                photoFile = new File(savedInstanceState.getString("photoFile"));
            } else {
                capture();
            }
        } else {
            showGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    // ---------------------------------------------------------------- camera

    private void capture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            fail("没有可用的存储空间");
            return;
        }
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".galleryfinal", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Carries the grant to the camera on Android versions before 5.0 too.
            intent.setClipData(ClipData.newRawUri("", uri));
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            fail("没有找到相机");
        } catch (SecurityException e) {
            // The manifest asks for the camera permission and it is not granted yet.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } catch (IllegalArgumentException e) {
            fail("无法保存照片: " + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && photoFile.length() > 0) {
            GalleryFinal.success(Collections.singletonList(
                    new PhotoInfo(photoFile.getPath().hashCode() & Integer.MAX_VALUE, photoFile.getPath())));
            finish();
        } else if (resultCode == RESULT_OK) {
            photoFile.delete();
            fail("拍照失败");
        } else {
            photoFile.delete();
            finish();
        }
    }

    // ---------------------------------------------------------------- gallery

    private void showGallery() {
        ticked.addAll(GalleryFinal.functionConfig.selected);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(GalleryFinal.coreConfig.themeConfig != null
                ? GalleryFinal.coreConfig.themeConfig.getTitleBarColor() : Color.DKGRAY);
        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.success(new ArrayList<>(ticked));
                finish();
            }
        });
        bar.addView(ok);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        PauseOnScrollListener scrollListener = GalleryFinal.coreConfig.pauseOnScrollListener;
        if (scrollListener != null) {
            scrollListener.setActivity(this);
            grid.setOnScrollListener(scrollListener);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return photos.get(position).getPhotoId();
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(GalleryPickActivity.this);
                    cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    ImageView image = new ImageView(GalleryPickActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    CheckBox check = new CheckBox(GalleryPickActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                final PhotoInfo photo = photos.get(position);
                GalleryFinal.coreConfig.imageLoader.displayImage(GalleryPickActivity.this, photo.getPhotoPath(),
                        (ImageView) cell.getChildAt(0), new ColorDrawable(Color.LTGRAY), cellSize, cellSize);
                ((CheckBox) cell.getChildAt(1)).setChecked(indexOf(ticked, photo) >= 0);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(photo);
                    }
                });
                return cell;
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadPhotos();
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // What can be read now is shown; the rest of the device's images once granted.
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    /**
     * The chosen photos that are not among the device's images (such as camera shots) first,
     * then the device's images, newest first.
     */
    private void loadPhotos() {
        List<PhotoInfo> device = new ArrayList<>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(1)) {
                            device.add(new PhotoInfo(cursor.getInt(0), cursor.getString(1)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SecurityException e) {
            // Not allowed to read the device's images yet.
        }
        photos.clear();
        for (PhotoInfo photo : ticked) {
            if (indexOf(device, photo) < 0) {
                photos.add(photo);
            }
        }
        photos.addAll(device);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void toggle(PhotoInfo photo) {
        int index = indexOf(ticked, photo);
        int max = GalleryFinal.functionConfig.mutiSelectMaxSize;
        if (index >= 0) {
            ticked.remove(index);
        } else if (max > 0 && ticked.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ticked.add(photo);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        int max = GalleryFinal.functionConfig.mutiSelectMaxSize;
        title.setText("选择图片 " + ticked.size() + (max > 0 ? "/" + max : ""));
    }

    private static int indexOf(List<PhotoInfo> list, PhotoInfo photo) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhotoPath().equals(photo.getPhotoPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!getIntent().getBooleanExtra(EXTRA_CAMERA, false) && GalleryFinal.coreConfig != null) {
            GalleryFinal.coreConfig.imageLoader.clearMemoryCache();
        }
    }

    // ---------------------------------------------------------------- both

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            if (granted) {
                capture();
            } else {
                fail("没有相机权限");
            }
        } else if (granted) {
            loadPhotos();
        }
    }

    private void fail(String errorMsg) {
        GalleryFinal.failure(errorMsg);
        finish();
    }
}
