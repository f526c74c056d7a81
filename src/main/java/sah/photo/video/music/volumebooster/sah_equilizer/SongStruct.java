/*
 * Immutable record of one MediaStore audio row, filled in the column order of the query: path,
 * title, artist, duration in ms, album id and album name. Every field is final and each getter
 * returns it as given, so strings can be null where the cursor had no value.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

/**
 * One song of the MediaStore.
 */
public class SongStruct {
    private final String songpath;
    private final String nameSong;
    private final String nameArtist;
    private final long durationSong;
    private final long idAbum;
    private final String album;

    public SongStruct(String songpath, String nameSong, String nameArtist, long durationSong, long idAbum, String album) {
        this.songpath = songpath;
        this.nameSong = nameSong;
        this.nameArtist = nameArtist;
        this.durationSong = durationSong;
        this.idAbum = idAbum;
        this.album = album;
    }

    public String getSongpath() {
        return songpath;
    }

    public String getNameSong() {
        return nameSong;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public long getDurationSong() {
        return durationSong;
    }

    public long getIdAbum() {
        return idAbum;
    }

    public String getAlbum() {
        return album;
    }
}
