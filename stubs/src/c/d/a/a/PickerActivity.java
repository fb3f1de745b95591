package c.d.a.a;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Stand-in for the image picker library's screen (not served): a grid of the device's images,
 * shown through the loader that the app gave; a tap returns that image's path as "selectItems".
 */
public class PickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(300, 300));
                if (a_2.loader != null) {
                    a_2.loader.loadImage(imageView, getItem(position));
                }
                return imageView;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> selectItems = new ArrayList<>();
            selectItems.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selectItems));
            finish();
        });
        setContentView(grid);
    }
}
