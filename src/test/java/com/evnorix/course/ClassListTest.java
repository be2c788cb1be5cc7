/*
 * Starts the class list screen on its own, without signing in, and checks its heading text, that
 * its list holds exactly three rows, and that the text view in the first row reads 1111. No other
 * screen of the app is used to reach it.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evnorix.education.ClassListActivity;
import com.evnorix.education.R;

import org.junit.Test;

public class ClassListTest extends CourseTestBase {
    /** No screen of the app opens it: started as its manifest entry. */
    @Test
    public void classListShowsItsRows() throws Exception {
        ClassListActivity list = start(new Intent(app(), ClassListActivity.class));
        assertTrue(visibleTexts(list).contains("课程目录"));
        assertEquals(3, items(list.getWindow().getDecorView(), R.id.recycle_list));
        assertEquals("1111", ((TextView) row(list.getWindow().getDecorView(), R.id.recycle_list, 0).findViewById(R.id.tv_text)).getText().toString());
    }
}
