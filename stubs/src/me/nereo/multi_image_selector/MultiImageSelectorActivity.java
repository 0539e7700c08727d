// Stand-in for the multi-image-selector library's picker: lists the image files (.jpg, .jpeg,
// .png) under external storage; in multi mode ("select_count_mode" 1) up to "max_select_count" are
// ticked and "完成" hands their paths back, in single mode the one tapped; the paths go back as
// the string list "select_result" with RESULT_OK.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    private final ArrayList<String> images = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's "show_camera" and "default_list" extras are ignored here, so there is no
        // camera entry and nothing starts out ticked.
        final int max = getIntent().getIntExtra("max_select_count", 9);
        final boolean multi = getIntent().getIntExtra("select_count_mode", 1) == 1;
        // Collects images by walking the whole storage tree recursively on the main thread, where
        // the library instead queries the media store. A folder that can't be listed is skipped.
        find(Environment.getExternalStorageDirectory());
        list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, images));
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(images.get(position));
                    done(one);
                } else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multi) {
            Button ok = new Button(this);
            ok.setText("完成");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> picked = new ArrayList<>();
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    for (int i = 0; i < images.size(); i++) {
                        if (checked.get(i)) {
                            picked.add(images.get(i));
                        }
                    }
                    done(picked);
                }
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    private void done(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        finish();
    }

    private void find(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                find(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                images.add(f.getAbsolutePath());
            }
        }
    }
}
