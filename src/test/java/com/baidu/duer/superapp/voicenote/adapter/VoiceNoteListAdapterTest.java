package com.baidu.duer.superapp.voicenote.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.duer.superapp.voicenote.holder.VoiceNoteViewHolder;
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import router.RouterRestart;

/**
 * The voice note list's rows: titles and previews are kept URL-encoded and shown decoded; a note from the server whose
 * title or preview is not (a bare "%") is shown and opened as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteListAdapterTest {

    @Test
    public void aNoteNotUrlEncodedIsListedAndOpensAsItIs() {
        Application app = ApplicationProvider.getApplicationContext();
        RouterRestart.on(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean note =
                new VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean();
        note.setNoteId("note-1");
        note.setNoteTitle("电量 100%");
        note.setNotePreview("充到 100% 了");
        VoiceNoteListAdapter adapter = new VoiceNoteListAdapter(screen);
        adapter.setData(Collections.singletonList(note));

        VoiceNoteViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("电量 100%", row.getTitle().getText().toString());
        assertEquals("充到 100% 了", row.getContent().getText().toString());

        row.itemView.performClick();
        assertEquals("电量 100%", shadowOf(app).getNextStartedActivity().getStringExtra("noteTitle"));
    }

    @Test
    public void aNoteCreatedAfterItsLastEditShowsItsCreationDate() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean note =
                new VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean();
        note.setNoteId("note-2");
        note.setNoteTitle("note");
        note.setNoteCreateTime(1700000000L);            // seconds, as the server and the database keep them
        note.setNoteModifyTime(1600000000L);
        VoiceNoteListAdapter adapter = new VoiceNoteListAdapter(screen);
        adapter.setData(Collections.singletonList(note));

        VoiceNoteViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1700000000000L)),
                row.getTime().getText().toString());
    }
}
