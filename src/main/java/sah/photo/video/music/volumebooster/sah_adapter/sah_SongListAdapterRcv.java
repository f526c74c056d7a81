/*
 * Backs a RecyclerView of songs. onCreateViewHolder inflates item_song for each new row, and the
 * holder finds its three text views and listens for its own clicks. onBindViewHolder then fills
 * those views from the SongStruct at that position. The list is held by reference, so the caller
 * changes it and notifies the adapter itself. The playing row is read from the shared sah_Constant
 * fields at each bind, so a change there shows only once rows are bound again.
 */
package sah.photo.video.music.volumebooster.sah_adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_equilizer.SongStruct;
import sah.photo.video.music.volumebooster.sah_equilizer.Utilities;

/**
 * The player's song list: title, artist and length a row. Once a song has played, its row is
 * marked; a tap on a row hands its position to the listener.
 */
public class sah_SongListAdapterRcv extends RecyclerView.Adapter<sah_SongListAdapterRcv.SongHolder> {
    private final Context context;
    private final ArrayList<SongStruct> songs;
    /**
     * Stays null until setListener is called; taps before that do nothing.
     */
    private CommucationListSong listener;

    public interface CommucationListSong {
        void clickSong(int position);
    }

    public sah_SongListAdapterRcv(Context context, ArrayList<SongStruct> songs, Activity activity) {
        this.context = context;
        this.songs = songs;
    }

    public void setListener(CommucationListSong listener) {
        this.listener = listener;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // False leaves attaching the row to RecyclerView, while parent still supplies the layout
        // params.
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        SongStruct song = songs.get(position);
        holder.title.setText(song.getNameSong());
        holder.artist.setText(song.getNameArtist());
        holder.duration.setText(Utilities.milliSecondsToTimer(song.getDurationSong()));
        boolean current = sah_Constant.isPlayingFirst && position == sah_Constant.positionInAlbum;
        // Both colours are set on every bind because holders are reused; otherwise a holder that
        // once showed the playing song would keep the highlight on another song.
        holder.title.setTextColor(ContextCompat.getColor(context, current ? R.color.color_playing : R.color.color_text));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title, artist, duration;

        SongHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txv_song_title);
            artist = itemView.findViewById(R.id.txv_song_artist);
            duration = itemView.findViewById(R.id.txv_song_duration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the row is being removed or the data changed
            // before a new layout, so it is checked before use.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.clickSong(position);
            }
        }
    }
}
