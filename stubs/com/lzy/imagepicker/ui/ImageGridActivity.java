// Stand-in for the lzy image picker's ImageGridActivity (com.lzy.imagepicker.ui): a grid, built in
// code, of the image files under the device's Pictures and DCIM folders, newest first. In single
// mode a tap picks that image; in multi mode taps mark up to the select limit and "完成" picks
// them. Picked images go back as ImagePicker.EXTRA_RESULT_ITEMS with ImagePicker.RESULT_CODE_ITEMS.
// There is no camera: the "TAKE" extra shows the same grid.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists images by walking the Pictures and DCIM folders on disk and matching file extensions,
 * where the real library's grid reads the MediaStore image index and offers a folder chooser, so
 * an image stored elsewhere or with another extension never appears here; each tap goes through
 * onPick, which redraws the grid and the done count or ends the screen through finishWith.
 */
public class ImageGridActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private final ArrayList<ImageItem> picked = new ArrayList<>();
    private ImagePicker picker;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(v -> finishWith(picked));
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        root.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new Adapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onPick(position, (BaseAdapter) grid.getAdapter()));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(-1, -1));
        grid.setEmptyView(empty);
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        showCount();
    }

    private void collect(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                files.add(file);
            }
        }
    }

    private int indexOf(String path) {
        for (int i = 0; i < picked.size(); i++) {
            if (picked.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void onPick(int position, BaseAdapter adapter) {
        ImageItem item = new ImageItem();
        item.path = files.get(position).getAbsolutePath();
        // Single mode hands back the tapped image at once, while the real picker first opens its
        // crop screen when crop is on; this stub ignores the crop setting.
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            finishWith(one);
            return;
        }
        int index = indexOf(item.path);
        if (index >= 0) {
            picked.remove(index);
        } else if (picked.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            picked.add(item);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + picked.size() + "/" + picker.getSelectLimit() + ")");
        done.setEnabled(!picked.isEmpty());
    }

    private void finishWith(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker.getImageLoader() != null) {
            picker.getImageLoader().clearMemoryCache();
        }
    }

    /** One cell a file: its thumbnail (through the app's ImageLoader) over its name. */
    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            LinearLayout cell = new LinearLayout(ImageGridActivity.this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setPadding(4, 4, 4, 4);
            ImageView image = new ImageView(ImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(-1, size));
            File file = files.get(position);
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, file.getAbsolutePath(), image, size, size);
            }
            TextView name = new TextView(ImageGridActivity.this);
            boolean on = indexOf(file.getAbsolutePath()) >= 0;
            name.setText((on ? "✓ " : "") + file.getName());
            name.setSingleLine(true);
            name.setTextColor(on ? Color.WHITE : Color.BLACK);
            cell.setBackgroundColor(on ? Color.rgb(0x1e, 0x88, 0xe5) : Color.TRANSPARENT);
            cell.addView(name);
            return cell;
        }
    }
}
