/*
 * Demo list of eight hard-coded names mixing Chinese characters, Latin letters and digits, shown
 * with the platform's one-line list item. People compares two names by converting both with
 * HanziHelper.words2Pinyin and comparing the resulting strings, so Collections.sort orders the
 * list by that transcription. ArrayAdapter uses each item's toString, which is the raw name, as
 * the row text.
 */
package com.sf.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.sf.tools.HanziHelper;
import com.britenix.android.tools.ActivityManagerTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Demo list showing names sorted by their pinyin
 */
public class PinyinDemoActivity extends ListActivity {
    public static class People implements Comparable<People> {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The conversion is repeated for both names on every comparison, and String.compareTo is
         * case-sensitive, so uppercase letters in the converted text sort before lowercase ones.
         */
        @Override
        public int compareTo(People another) {
            // 根据name属性，按照拼音来对一个javabean进行排序
            return HanziHelper.words2Pinyin(name).compareTo(
                    HanziHelper.words2Pinyin(another.getName()));
        }

        @Override
        public String toString() {
            // ArrayAdapter displays this value as the text of the row.
            return name;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerTool.getActivityManager().add(this);

        setContentView(R.layout.main);

        List<People> items = new ArrayList<People>();
        People p0 = new People();
        p0.setName("z莉z莉");
        People p1 = new People();
        p1.setName("露西");
        People p2 = new People();
        p2.setName("蒋豪");
        People p3 = new People();
        p3.setName("洪小1t龙");
        People p4 = new People();
        p4.setName("qwer");
        People p5 = new People();
        p5.setName("zout1iao");
        People p6 = new People();
        p6.setName("hah");
        People p7 = new People();
        p7.setName("Andy");
        items.add(p0);
        items.add(p1);
        items.add(p2);
        items.add(p3);
        items.add(p4);
        items.add(p5);
        items.add(p6);
        items.add(p7);
        
        // Sorted before the adapter is built, so rows appear in pinyin order from the first draw.
        Collections.sort(items);

        getListView().setAdapter(
                new ArrayAdapter<People>(getApplicationContext(),
                        android.R.layout.simple_list_item_1, android.R.id.text1,
                        items));
    }
}
