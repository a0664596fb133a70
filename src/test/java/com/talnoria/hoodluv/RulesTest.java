package com.talnoria.hoodluv;

import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.talnoria.hoodluv.model.ModelUser;
import com.talnoria.hoodluv.rangeSeekBar.RangeSeekBar;
import com.talnoria.hoodluv.staticmethod.ChangeDateFormat;
import com.talnoria.hoodluv.staticmethod.ValidationMethod;
import com.talnoria.hoodluv.storage.StorageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the sign-up, profile and preference screens rest on. */
public class RulesTest extends AppTestBase {

    /** Picker text to display form and back to the sent form, whatever the device language; "" when unparseable. */
    @Test
    public void dateConversionBothWays() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("05 Mar 1990", ChangeDateFormat.getDateFormatFromOneToOther("1990-3-5", "yyyy-M-dd", "dd MMM yyyy"));
            assertEquals("1990-03-05", ChangeDateFormat.getDateFormatFromOneToOther("05 Mar 1990", "dd MMM yyyy", "yyyy-MM-dd"));
            assertEquals("31 Dec 2000", ChangeDateFormat.getDateFormatFromOneToOther("2000-12-31", "yyyy-MM-dd", "dd MMM yyyy"));
            assertEquals("", ChangeDateFormat.getDateFormatFromOneToOther("", "yyyy-MM-dd", "dd MMM yyyy"));
            assertEquals("", ChangeDateFormat.getDateFormatFromOneToOther("March 5th", "dd MMM yyyy", "yyyy-MM-dd"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void emailCheck() {
        assertTrue(ValidationMethod.isValidEmail("ann.lee+x@mail.example.org"));
        assertFalse(ValidationMethod.isValidEmail("ann@mail"));
        assertFalse(ValidationMethod.isValidEmail("ann.mail.test"));
        assertFalse(ValidationMethod.isValidEmail("ann @mail.test"));
        assertFalse(ValidationMethod.isValidEmail(""));
    }

    /** The stored user comes back whole (max_distance included); logged out, an empty user with id "". */
    @Test
    public void storedUserRoundTrip() {
        StorageUtil storage = new StorageUtil(RuntimeEnvironment.getApplication());
        assertEquals("", storage.getUserInfo().getId());
        ModelUser user = new ModelUser();
        user.setId("42");
        user.setName("Ann");
        user.setMembership_type("free");
        user.setMax_distance("25");
        storage.storeUserInfo(user);
        ModelUser back = new StorageUtil(RuntimeEnvironment.getApplication()).getUserInfo();
        assertEquals("42", back.getId());
        assertEquals("Ann", back.getName());
        assertEquals("free", back.getMembership_type());
        assertEquals("25", back.getMax_distance());
        storage.clearCache();
        assertEquals("", storage.getUserInfo().getId());
    }

    /** Selection = the XML range after inflation; setters keep order; a drag tells the listener. */
    @Test
    @SuppressWarnings("unchecked")
    public void rangeBarValues() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_preference, null);
        RangeSeekBar<Integer> age = root.findViewById(R.id.seekBar);
        RangeSeekBar<Integer> distance = root.findViewById(R.id.seekBar_distance);
        assertEquals("18-100", age.getSelectedMinValue() + "-" + age.getSelectedMaxValue());
        assertEquals("0-500", distance.getSelectedMinValue() + "-" + distance.getSelectedMaxValue());

        age.setSelectedMaxValue(30);
        age.setSelectedMinValue(25);
        assertEquals("25-30", age.getSelectedMinValue() + "-" + age.getSelectedMaxValue());
        age.setSelectedMinValue(40);
        age.setSelectedMaxValue(10);
        assertEquals("30-30", age.getSelectedMinValue() + "-" + age.getSelectedMaxValue());

        distance.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        distance.layout(0, 0, 480, 40);
        List<String> told = new ArrayList<>();
        distance.setOnRangeSeekBarChangeListener((bar, min, max) -> told.add(min + "-" + max));
        drag(distance, 470, 240);
        assertTrue(told.toString(), told.size() > 0);
        String last = told.get(told.size() - 1);
        assertEquals(distance.getSelectedMinValue() + "-" + distance.getSelectedMaxValue(), last);
        assertTrue(last, last.startsWith("0-") && distance.getSelectedMaxValue() > 200
                && distance.getSelectedMaxValue() < 300);
    }

    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
