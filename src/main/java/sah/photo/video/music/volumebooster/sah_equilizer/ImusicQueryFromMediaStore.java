package sah.photo.video.music.volumebooster.sah_equilizer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads the phone's music from the MediaStore. A copy of the last query's songs is the list that
 * the player indexes, so clearing it leaves a screen's rows alone.
 */
public class ImusicQueryFromMediaStore {
    private static ArrayList<SongStruct> lastSongs = new ArrayList<>();

    /**
     * All music, by title; null when the query gives no cursor.
     */
    public static ArrayList<SongStruct> getAllListSong(Context context) {
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor == null) {
            return null;
        }
        ArrayList<SongStruct> songs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                songs.add(new SongStruct(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        lastSongs = songs;
        return songs;
    }

    public static ArrayList<SongStruct> getdatawithoutads() {
        return new ArrayList<>(lastSongs);
    }

    public static Uri getAlbumartURI(Context context, long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
