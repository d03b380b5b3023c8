/*
 * Reports a hidden danger with a photo as the community user, then builds the hidden danger list
 * and checks that the new report is listed before the seeded one. The photo is a real JPEG file
 * passed straight to the photo picker view.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.JobsTestHelper;
import com.ixnomex.baseifire.view.aty.check.CheckJobsTest;
import com.ixnomex.commom.SelectPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** A hidden danger reported with a photo, then found in the list of hidden dangers. */
@RunWith(RobolectricTestRunner.class)
public class HiddenDangerJobsTest {

    @Test
    public void reportedWithPhotoAndListed() throws Exception {
        CheckJobsTest.login("shequ", "Shequ@123");
        final AddHiddenDangerAty aty = Robolectric.buildActivity(AddHiddenDangerAty.class).setup().get();
        ((EditText) aty.findViewById(R.id.edit_danger_name)).setText("电线私拉乱接");
        ((EditText) aty.findViewById(R.id.edit_danger_note)).setText("二楼走廊");
        File photo = File.createTempFile("danger", ".jpg");
        // An 8×8 RGB image written as JPEG gives the upload a tiny but valid image file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        CheckJobsTest.find(aty.findViewById(R.id.llyt_danger_photos), SelectPhotoView.class)
                .pickPhotos(Collections.singletonList(photo.getAbsolutePath()));
        aty.findViewById(R.id.btn_danger_submit).performClick();
        // The list is built only after submitting finishes the form, so it loads with the new
        // report included.
        JobsTestHelper.await(aty::isFinishing);

        ListHiddenDangerAty list = Robolectric.buildActivity(ListHiddenDangerAty.class).setup().get();
        assertEquals("[电线私拉乱接, 消防通道堵塞]", CheckJobsTest.rows(list).toString());
    }
}
