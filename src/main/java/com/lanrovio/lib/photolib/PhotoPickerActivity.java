/*
 * Lists the device's images in a grid, lets the user pick one or several or take a new photo, and
 * hands the chosen paths back to the caller. onCreate reads the intent options, loadImages fills
 * images once, and createView builds the top bar and a three-column grid. The grid's PhotoAdapter
 * reads images, showCamera and selected on every redraw. A tap on the camera cell goes to
 * openCamera and then onActivityResult, and a tap on a photo goes to onPhotoClick. Every exit with
 * a result passes through finishWith, while the back text finishes without setting one.
 */
package com.lanrovio.lib.photolib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanrovio.lib.photolib.utils.OtherUtils;
import com.lanrovio.lib.photolib.widgets.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 图片选择：列出设备中的图片（MediaStore 及 DCIM、Pictures 目录），
 * 单选点一张即返回，多选最多 max_num 张、点“完成”返回；结果为 picker_result（图片路径列表）。
 */
public class PhotoPickerActivity extends Activity {

    /**
     * Request code that onActivityResult matches to recognise the camera's return.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * When true, grid position 0 is the camera cell and each photo sits one position later than
     * its index in images.
     */
    private boolean showCamera;
    /**
     * 0 means single pick, where a tap returns at once; any other value means multi pick with the
     * done button.
     */
    private int selectMode;
    /**
     * Limit for multi pick, 1 when the extra is absent; with 0 or less, every addition is refused.
     */
    private int maxNum;
    private final List<String> images = new ArrayList<>();
    /**
     * Chosen paths in tap order, returned as they stand by the done button, even when empty.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * Kept in a field so onActivityResult can check the file the camera was told to write.
     */
    private File cameraFile;
    private TextView doneText;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        selectMode = getIntent().getIntExtra("select_mode", 0);
        maxNum = getIntent().getIntExtra("max_num", 1);
        loadImages();
        setContentView(createView());
    }

    private View createView() {
        int dp2 = OtherUtils.dip2px(this, 2);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#1E88E5"));
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = barText("选择图片");
        title.setGravity(Gravity.CENTER);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneText = barText("");
        // 单选点图即返回，不显示“完成”
        doneText.setVisibility(selectMode == 0 ? View.INVISIBLE : View.VISIBLE);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(doneText);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OtherUtils.dip2px(this, 48)));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp2);
        grid.setVerticalSpacing(dp2);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell only when showCamera is set; otherwise it is the
                // first photo.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    onPhotoClick((String) adapter.getItem(position));
                }
            }
        });
        // Height 0 with weight 1 makes the grid take all the space left under the 48dp bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        int dp12 = OtherUtils.dip2px(this, 12);
        tv.setPadding(dp12, dp12, dp12, dp12);
        return tv;
    }

    /**
     * MediaStore 中的图片在前（新的在前），再补上 DCIM、Pictures 目录下未登记的图片文件
     */
    private void loadImages() {
        // Keeps first-insertion order and drops a repeated path string, so a file found both in
        // MediaStore and by the scan keeps its MediaStore place.
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        // Asks only for the file path column, newest added first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows without a path and rows whose file no longer exists.
                if (path != null && new File(path).isFile()) paths.add(path);
            }
            cursor.close();
        }
        List<File> files = new ArrayList<>();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        // Scanned files go newest modified first, after all MediaStore entries.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : files) paths.add(f.getAbsolutePath());
        images.addAll(paths);
    }

    private void scan(File dir, List<File> out) {
        // A missing directory, or listFiles returning null for a non-directory or unreadable one,
        // ends this branch quietly.
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            // Lower-casing lets a name such as PHOTO.JPG pass the extension test; folders are
            // walked recursively.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(f);
            }
        }
    }

    private void onPhotoClick(String path) {
        // Single pick returns a one-element list without touching selected.
        if (selectMode == 0) {
            finishWith(new ArrayList<>(Arrays.asList(path)));
            return;
        }
        // A tap on a chosen path removes it, and a new path is refused at the limit: with maxNum 3
        // and three chosen, a fourth tap only shows the toast.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            Toast.makeText(this, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        // With two chosen and maxNum 9 the label reads 完成(2/9).
        doneText.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    /**
     * 拍照：照片存到 DCIM 目录，经应用的 FileProvider（包名 + ".fileProvider"）交给相机
     */
    private void openCamera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile));
        // Lets the camera app write to the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-empty file is returned; a cancel or an empty file
        // keeps the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            finishWith(new ArrayList<>(Arrays.asList(cameraFile.getAbsolutePath())));
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        // Single pick and camera send one path here, multi pick sends selected.
        data.putStringArrayListExtra("picker_result", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private Bitmap thumbnail(String path, int side) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The shorter edge divided by side, floored, and at least 1: a 4000x3000 photo with side
        // 356 gives 3000 / 356 = 8, an eighth of each edge. Sizes of 0 or less keep the sample at
        // 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, side));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Puts the optional camera cell in front of images and marks each photo found in selected.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell yields null, which getView uses to draw the camera icon.
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views come from this method, so the cast holds, child 0 is the image and
            // child 1 the check mark.
            FrameLayout item = (FrameLayout) convertView;
            if (item == null) {
                item = new FrameLayout(PhotoPickerActivity.this);
                SquareImageView image = new SquareImageView(PhotoPickerActivity.this);
                item.addView(image);
                TextView mark = new TextView(PhotoPickerActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(Color.parseColor("#1E88E5"));
                int dp4 = OtherUtils.dip2px(PhotoPickerActivity.this, 4);
                mark.setPadding(dp4, 0, dp4, 0);
                item.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            ImageView image = (ImageView) item.getChildAt(0);
            String path = (String) getItem(position);
            if (path == null) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setBackgroundColor(Color.parseColor("#333333"));
                image.setImageResource(android.R.drawable.ic_menu_camera);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.parseColor("#EEEEEE"));
                // Side is the screen width minus 4dp, the two 2dp gaps, split over three columns:
                // on a 1080px screen at density 3 that is (1080 - 12) / 3 = 356.
                image.setImageBitmap(thumbnail(path, (OtherUtils.getWidthInPx(PhotoPickerActivity.this) - OtherUtils.dip2px(PhotoPickerActivity.this, 4)) / 3));
            }
            // The camera cell never shows the mark; a photo shows it only while its path is in
            // selected.
            item.getChildAt(1).setVisibility(path != null && selected.contains(path) ? View.VISIBLE : View.GONE);
            return item;
        }
    }
}
