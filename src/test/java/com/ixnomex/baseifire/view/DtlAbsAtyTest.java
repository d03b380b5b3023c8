/*
 * Checks that a detail screen built on DtlAbsAty shows a copy of the model it was started with,
 * sends the edited copy to its presenter on save, and then gives the caller's listener the
 * caller's own model holding the saved value. NoteAty builds a single EditText and moves text
 * between it and the model, and NotePresenter records each uploaded text in a static list and
 * posts a fixed success. The test starts the screen through DtlAbsTransferAty, builds it from the
 * captured intent, runs the main looper until the text appears, edits it, saves and waits for the
 * listener.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A detail screen saves its edit through DtlAbsPresenter and hands the change to its listener. */
@RunWith(RobolectricTestRunner.class)
public class DtlAbsAtyTest {

    public static class Note extends BaseModel {
        public String text;
    }

    /** stores what it is asked to upload and answers id 7 */
    public static class NotePresenter extends DtlAbsPresenter<Note> {
        /**
         * Static, so it is shared by every NotePresenter and can still be read through the class
         * after the screen is gone. Appends lock on the list itself.
         */
        static final List<String> mUploaded = new ArrayList<>();

        NotePresenter(Context c, OnLoadDataListener l, OnGetDataListener<Note> down, OnGetDataListener<Long> up) {
            super(c, l, down, up);
        }

        /**
         * Left empty because NoteAty's onDownloadInfoAtFirst does nothing, so the screen works
         * only from the model carried in the intent.
         */
        @Override
        protected void downloadTask(long taskId, long id) {
        }

        @Override
        protected void uploadTask(long taskId, Note item) {
            synchronized (mUploaded) {
                mUploaded.add(item.text);
            }
            // Posts code 0, message "saved" and id 7 to the upload listener passed in at
            // construction; the test's wait on the change listener depends on this post.
            postResult(taskId, 0, "saved", 7L, mUploadListener);
        }
    }

    public static class NoteAty extends DtlAbsAty<Note> {
        EditText mEdit;

        @Override
        protected Note onInitRawEditModel() {
            return new Note();
        }

        @Override
        protected void onDownloadInfoAtFirst(DtlAbsPresenter<Note> presenter) {
        }

        @Override
        protected void updateUI(Note model) {
            mEdit.setText(model.text);
        }

        @Override
        protected void onCreateUI(Bundle savedInstanceState) {
            // The EditText is the whole content view and is kept in mEdit so the test can read and
            // type into it directly.
            mEdit = new EditText(this);
            setContentView(mEdit);
        }

        @Override
        protected boolean collectInfo(Note model, boolean isSaveInstanceState) {
            // Copies the field into the model being saved and returns true for every input, so
            // this screen never refuses a save.
            model.text = mEdit.getText().toString();
            return true;
        }

        @Override
        protected DtlAbsPresenter<Note> getDtlPresenter() {
            // The activity itself is the load listener, and the download and upload listeners it
            // inherits are passed through, so the posted upload result reaches the screen.
            return new NotePresenter(this, this, downloadListener, uploadListener);
        }
    }

    /**
     * Runs the main looper every 10 ms until the list reaches the given size or 5 s pass. On a
     * timeout it returns without failing, so the asserts that follow report the shortfall.
     */
    private static void await(List<?> list, int size) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; list.size() < size && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void savedEditReachesPresenterAndListener() throws Exception {
        final List<Note> changed = new ArrayList<>();
        Note input = new Note();
        input.text = "old";
        // A bare started activity used only as the caller; start records its launch on it, and the
        // test reads that intent back below.
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DtlAbsTransferAty.start(caller, false, input, new DtlAbsTransferAty.OnDtlDataChangeListener<Note>() {
            @Override
            public void onDataAdd(Note data) {
            }

            @Override
            public void onDataChanged(Note data) {
                changed.add(data);
            }
        }, NoteAty.class);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The captured intent carries the model and listener set up by start, so NoteAty is built
        // from it rather than from an empty intent.
        NoteAty aty = Robolectric.buildActivity(NoteAty.class, intent).setup().get();

        // the edit copy is shown, the input model is not edited directly
        for (long end = System.currentTimeMillis() + 5000; !"old".equals(aty.mEdit.getText().toString()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("old", aty.mEdit.getText().toString());
        assertNotSame(input, aty.mEditModel);

        aty.mEdit.setText("new");
        // The right button is the save action; a null view is enough because the click handler is
        // called directly.
        aty.onRightBtnClick(null);
        await(changed, 1);

        assertEquals(1, NotePresenter.mUploaded.size());
        assertEquals("new", NotePresenter.mUploaded.get(0));
        // the listener gets the caller's own model, now holding the saved value
        assertEquals(1, changed.size());
        // Checks identity, not just equality: the edit copy was a different object, so the saved
        // value had to be written back into the caller's instance.
        assertTrue(changed.get(0) == input);
        assertEquals("new", input.text);
    }
}
