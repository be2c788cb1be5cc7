/*
 * Starts two screens directly by intent and checks what they show. The certificate registration
 * screen is driven through its name picker, date picker and record link. The division bank screen
 * is only checked for its title.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evnorix.education.R;
import com.evnorix.education.RegisterNewCertificateActivity;
import com.evnorix.education.WebviewActivity;
import com.evnorix.education.activity.DivisionBankActivity;

import org.junit.Test;

/** Screens that only their manifest entry starts. */
public class EntryScreensTest extends ExamTestBase {
    @Test
    public void registeringANewCertificatePicksItsNameAndDates() throws Exception {
        // Five names are expected. Confirming the name picker without choosing a row is expected
        // to fill in "证书0". Confirming the date picker is expected to leave some date text.
        RegisterNewCertificateActivity a = start(new Intent(app(), RegisterNewCertificateActivity.class));
        assertEquals(5, a.getListName().size());
        a.findViewById(R.id.li_addcertificate_name).performClick();
        dialogView(R.id.tv_dialog_select_ok).performClick();
        assertEquals("证书0", ((TextView) a.findViewById(R.id.tv_addcertificate_name)).getText().toString());
        a.findViewById(R.id.li_addcertificate_time).performClick();
        dialogView(R.id.tv_time_popu_sure).performClick();
        assertTrue(((TextView) a.findViewById(R.id.tv_addcertificate_time)).getText().length() > 0);
        a.findViewById(R.id.tv_record).performClick();
        Intent web = opened(WebviewActivity.class);
        assertEquals("zsdngjsm", web.getStringExtra("type"));
    }

    @Test
    public void divisionBankShowsItsTitle() throws Exception {
        DivisionBankActivity a = start(new Intent(app(), DivisionBankActivity.class));
        assertTrue(visibleTexts(a).contains("分学银行"));
    }
}
