package com.qr.studytravel.cusview.choosecity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * City picker: the hot cities ("hotcitydata") then all cities ("citydata") in one list. The tapped
 * name goes back as "cityName" with RESULT_CANCELED, the code the caller reads it under.
 */
public class CitySelecterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> cities = new ArrayList<>();
        ArrayList<String> hot = getIntent().getStringArrayListExtra("hotcitydata");
        ArrayList<String> all = getIntent().getStringArrayListExtra("citydata");
        if (hot != null) cities.addAll(hot);
        if (all != null) cities.addAll(all);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("cityName", cities.get(position));
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
