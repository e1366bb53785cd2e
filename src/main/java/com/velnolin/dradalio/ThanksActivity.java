/*
 * Shows a list filled by a ThanksAdapter built with this activity; the back button finishes the
 * screen.
 */
package com.velnolin.dradalio;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvadex.adapter.ThanksAdapter;
import com.jalvadex.classes.BaseActivity;

public class ThanksActivity extends BaseActivity {
    private View backBtn;
    private ListView thanksListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        backBtn = findViewById(R.id.backBtn);
        thanksListView = findViewById(R.id.thankslistView);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        thanksListView.setAdapter(new ThanksAdapter(this));
    }
}
