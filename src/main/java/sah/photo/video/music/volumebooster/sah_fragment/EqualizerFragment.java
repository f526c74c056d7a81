/*
 * Drives the equalizer screen, which sets five equalizer bands, bass boost, virtualizer and reverb
 * on the shared audio effects from MusicPlayerService, and restores them from
 * SharedPreferencesUtil1. onCreateView binds the views in findViews, then init sets up reverb,
 * bass boost and virtualizer, and initDataEqualizer loads band ranges, preset names and saved
 * levels. Every band seek bar and preset choice is saved as a string under a "row_<band>" key. The
 * same keys feed the line-chart points built in generateData and retargeted in
 * prepareDataAnimation. The flags checked and isFromSpinner let seek-bar callbacks tell a
 * preset-driven change from a manual drag.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseCreative;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseObjectAnimator;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_equilizer.ChartUtils;
import sah.photo.video.music.volumebooster.sah_equilizer.Line;
import sah.photo.video.music.volumebooster.sah_equilizer.LineChartData;
import sah.photo.video.music.volumebooster.sah_equilizer.PointValue;
import sah.photo.video.music.volumebooster.sah_equilizer.ScrollViewCustom;
import sah.photo.video.music.volumebooster.sah_equilizer.SharedPreferencesUtil1;
import sah.photo.video.music.volumebooster.sah_equilizer.Utilities;
import sah.photo.video.music.volumebooster.sah_equilizer.VerticalSeekBar;
import sah.photo.video.music.volumebooster.sah_equilizer.sah_BassboostCircleView;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;

public class EqualizerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Number of equalizer bands this screen handles; every band array and loop uses it, so the
     * device equalizer must report at least this many bands.
     */
    private static final int EQUALIZER_MAX_SEEKBAR = 5;
    /**
     * One-shot flag: when true, the next onProgressChanged treats its change as coming from the
     * preset spinner and clears the flag.
     */
    public boolean checked = false;
    private String mParam1;
    private String mParam2;
    /**
     * Chart model built by generateData; it stays null if generateData fails, and the
     * prepareDataAnimation methods iterate it.
     */
    private LineChartData data;
    private View viewClickable;
    /**
     * Inflated layout kept across onCreateView calls so the fragment reuses one view tree.
     */
    private View view;
    private int maxNumberOfLines = 4;
    private int numberOfLines = 1;
    private int numberOfPoints = 12;
    private boolean hasLines = true;
    private ScrollViewCustom scrollViewCustom;

    /**
     * Table of maxNumberOfLines by numberOfPoints values, filled with random values by
     * generateValues.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

    /**
     * Set from checked in onProgressChanged and by the preset spinner. When it is false,
     * onStopTrackingTouch switches the screen back to the Custom entry.
     */
    public boolean isFromSpinner = false;
    private BassBoost mBassBoost;
    private Equalizer mEqualizer;
    private Virtualizer mVirtualizer;
    private PresetReverb mPresetReverb;
    /**
     * Band level range reported by the equalizer (Android gives it in millibels). Seek-bar
     * progress 0 to 100 is mapped linearly onto it.
     */
    private int mMinLevel, mMaxLevel;
    /**
     * The three arrays below are indexed by band number 0 to 4 and are filled by findViews in the
     * same order: 50 Hz, 130 Hz, 320 Hz, 800 Hz, 2 kHz views.
     */
    private TextView[] mControlCustomEqualizer = new TextView[EQUALIZER_MAX_SEEKBAR];
    private TextView[] mControlName = new TextView[EQUALIZER_MAX_SEEKBAR];
    private SeekBar[] mSeekBars = new SeekBar[EQUALIZER_MAX_SEEKBAR];
    private OnFragmentInteractionListener mListener;

    private RelativeLayout reverb_layout;
    private LinearLayout bassboost_layout;
    private Spinner spinnerReverb, spinnerPreset;
    private LinearLayout equilizer_layout, layoutChoosePreset;
    private TextView eqBand50hzGainText, eqBand50hzText, eqBand130hzText, eqBand130hzGainText, eqBand2khzGainText, eqBand2khzText, eqBand320hzGainText, eqBand320hzText, eqBand800hzGainText, eqBand800hzText, btnPreset, txv_name_present;
    private VerticalSeekBar eqBand50hzSeekbar, eqBand130hzSeekbar, eqBand2khzSeekbar, eqBand320hzSeekbar, eqBand800hzSeekbar;
    private ImageView image_on_off;

    private sah_BassboostCircleView bassboostCircleView, bb_visualizerview;


    public EqualizerFragment() {
    }

    private SharedPreferencesUtil1 sharedPreferencesUtil1;


    /**
     * Looks up the equalizer views in the inflated layout and registers this fragment as click and
     * seek-bar listener. It also fills the band arrays so that later code can treat band i and
     * mSeekBars[i] as the same band. It must run before init and initDataEqualizer, which read
     * these fields.
     */
    private void findViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        equilizer_layout = view.findViewById(R.id.equilizer_layout);
        sharedPreferencesUtil1 = new SharedPreferencesUtil1(getActivity());
        spinnerPreset = view.findViewById(R.id.spinnerPreset);
        image_on_off = view.findViewById(R.id.image_on_off);
        layoutChoosePreset = view.findViewById(R.id.layout_choose_preset);
        btnPreset = view.findViewById(R.id.btn_preset);
        eqBand50hzGainText = view.findViewById(R.id.eq_band50hz_gain_text);
        eqBand50hzText = view.findViewById(R.id.eq_band50hz_text);
        eqBand50hzSeekbar = view.findViewById(R.id.eq_band50hz_seekbar);
        eqBand130hzGainText = view.findViewById(R.id.eq_band130hz_gain_text);
        eqBand130hzText = view.findViewById(R.id.eq_band130hz_text);
        eqBand130hzSeekbar = view.findViewById(R.id.eq_band130hz_seekbar);
        eqBand320hzGainText = view.findViewById(R.id.eq_band320hz_gain_text);
        eqBand320hzText = view.findViewById(R.id.eq_band320hz_text);
        eqBand320hzSeekbar = view.findViewById(R.id.eq_band320hz_seekbar);
        eqBand800hzGainText = view.findViewById(R.id.eq_band800hz_gain_text);
        eqBand800hzText = view.findViewById(R.id.eq_band800hz_text);
        eqBand800hzSeekbar = view.findViewById(R.id.eq_band800hz_seekbar);
        eqBand2khzGainText = view.findViewById(R.id.eq_band2khz_gain_text);
        eqBand2khzText = view.findViewById(R.id.eq_band2khz_text);
        eqBand2khzSeekbar = view.findViewById(R.id.eq_band2khz_seekbar);
        viewClickable = view.findViewById(R.id.view_clickable);
        txv_name_present = view.findViewById(R.id.txv_name_present);
        layoutChoosePreset.setOnClickListener(this);
        image_on_off.setOnClickListener(this);
        eqBand800hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand2khzSeekbar.setOnSeekBarChangeListener(this);
        eqBand320hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand130hzSeekbar.setOnSeekBarChangeListener(this);
        eqBand50hzSeekbar.setOnSeekBarChangeListener(this);
        mSeekBars[0] = eqBand50hzSeekbar;
        mSeekBars[1] = eqBand130hzSeekbar;
        mSeekBars[2] = eqBand320hzSeekbar;
        mSeekBars[3] = eqBand800hzSeekbar;
        mSeekBars[4] = eqBand2khzSeekbar;
        mControlName[0] = eqBand50hzText;
        mControlName[1] = eqBand130hzText;
        mControlName[2] = eqBand320hzText;
        mControlName[3] = eqBand800hzText;
        mControlName[4] = eqBand2khzText;
        mControlCustomEqualizer[0] = eqBand50hzGainText;
        mControlCustomEqualizer[1] = eqBand130hzGainText;
        mControlCustomEqualizer[2] = eqBand320hzGainText;
        mControlCustomEqualizer[3] = eqBand800hzGainText;
        mControlCustomEqualizer[4] = eqBand2khzGainText;
    }

    /**
     * Connects the controls to the service's equalizer and restores saved state. Any exception in
     * these steps is printed and the remaining steps are skipped.
     */
    public void initDataEqualizer(){
        try {

            mEqualizer = MusicPlayerService.getInstance().getEqualizer();
            final short[] bandLevelRange = mEqualizer.getBandLevelRange();
            mMinLevel = bandLevelRange[0];
            mMaxLevel = bandLevelRange[1];
            setupSpinner();
            Log.d("EqualizerFragment11", "mMinLevel :" + mMinLevel + " mMaxLevel : " + mMaxLevel);
            for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                Log.d("EqualizerFragment11", "getCenterFreq :" + mEqualizer.getCenterFreq(i));
                // getCenterFreq returns milliHertz, so dividing by 1000 hands the label helper a
                // value in Hz, for example 60000 becomes 60.
                mControlName[i].setText(Utilities.changerTitleNumberHZ(mEqualizer.getCenterFreq(i) / 1000));
            }
            // When a preset was last chosen, selecting its saved position lets
            // PresetSpinnerListener reapply that preset. Otherwise the saved custom levels are
            // pushed into the seek bars.
            if (sharedPreferencesUtil1.getPresetChosen().equals("1")) {
                spinnerPreset.setSelection(Integer.parseInt(sharedPreferencesUtil1.getPresetPosition()));
            } else {
                setUpDataToEqualizer();
            }
            // The switch preference holds "1" for on; any other value disables the equalizer and
            // locks the band seek bars.
            if (sharedPreferencesUtil1.getEqualizerSwitch().equals("1")) {
                mEqualizer.setEnabled(true);
                image_on_off.setImageResource(R.drawable.ic_switch_on);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {
                mEqualizer.setEnabled(false);
                image_on_off.setImageResource(R.drawable.ic_switch_off);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Inflating only once keeps the earlier view tree, and with it its widget state, when
            // the fragment view is recreated.
            view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        }
        ViewGroup viewParent = (ViewGroup) view.getParent();
        // An Android view may have only one parent, so the reused view is detached from its old
        // container before it is returned for reattachment.
        if (viewParent != null) {
            viewParent.removeView(view);
        }
        findViews();
        init();
        initDataEqualizer();
        // Chart data is built after initDataEqualizer so that generateData reads the "row_" values
        // restored or rewritten by it.
        generateValues();
        generateData();
        // Menu clicks are blocked until SlideInListener sees the entry animation end.
        sah_Constant.canClickMenu = false;
        // Slide the page in from the left; the menu becomes clickable again when it ends
        sah_BaseCreative creative = new sah_BaseCreative();
        creative.addAnimator(ObjectAnimator.ofFloat(view, sah_BaseObjectAnimator.TRANSLATION_X,
                -800, 0));
        creative.startAnimationTogether();
        creative.setDuration(300);
        creative.addListener(new SlideInListener());
        // Overrides the value 4 that init assigned a few steps earlier, so 1 is the value left
        // after the view is created.
        sah_Constant.currentPos = 1;
        return view;
    }

    /**
     * Fills the preset spinner. "Custom" takes position 0, so equalizer preset i sits at position
     * i + 1, the offset PresetSpinnerListener undoes.
     */
    public void setupSpinner() {
        ArrayList<String> contentSpinner = new ArrayList<>();
        contentSpinner.add("Custom");
        Log.d("arraylist", contentSpinner.get(0));
        for(short i=0;i< mEqualizer.getNumberOfPresets();i++){
            contentSpinner.add(mEqualizer.getPresetName(i));
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_equalizer, contentSpinner);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        spinnerPreset.setAdapter(adapter);
        spinnerPreset.setOnItemSelectedListener(new PresetSpinnerListener());
    }

    /**
     * Moves every chart point's animation target to the same given x and y.
     */
    private void prepareDataAnimationSeekBarDrag(float x, float y) {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", "" + value);
                value.setTarget(x, y);
            }
        }
    }

    /**
     * Stores a band's seek-bar progress as a string under "row_<index>". commit writes it
     * synchronously, so generateData and prepareDataAnimation read the new value at once.
     */
    public void setPrivateRowEqualizerToShare(int index, int value) {
        sharedPreferencesUtil1.mEditor.putString("row_" + index, "" + value);
        sharedPreferencesUtil1.mEditor.commit();
    }

    /**
     * Restores each band's seek bar from its saved "row_" value. A missing key reads as "0", which
     * maps to mMinLevel, and position 0 then puts the spinner on Custom.
     */
    public void setUpDataToEqualizer() {
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            Log.d("setUpDataToEqualizer1 " + i, "" + sharedPreferencesUtil1.mSP.getString("row_" + i, "0"));
            mSeekBars[i].setProgress(Integer
                    .parseInt(sharedPreferencesUtil1.mSP.getString("row_" + i, "0")));
        }
        spinnerPreset.setSelection(0);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Throws if the host does not implement OnFragmentInteractionListener, so onButtonPressed
        // can forward to it.
        super.onAttach(getActivity());
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (checked) {
            isFromSpinner = true;
            checked = false;
        } else {
            isFromSpinner = false;
        }
            // Integer arithmetic truncates toward zero, so intermediate progress values land on
            // whole level steps.
            int newValue = mMinLevel + (mMaxLevel - mMinLevel) * progress / 100;
            for (short i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                // The band is found by comparing the seek bar's identity against mSeekBars, so the
                // array order set in findViews decides which band is changed.
                if (seekBar == mSeekBars[i]) {
                    if (progress > 100) {
                        return;
                    }
                    if (progress < 0) {
                        return;
                    }
                    mEqualizer.setBandLevel(i, (short) newValue);
                }
            }

    }

    /**
     * Runs when a drag ends. A manual change drops the screen back to the Custom entry with preset
     * chosen "0", and the new progress is saved and shown on the chart.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
            if (seekBar == mSeekBars[i]) {
                if (!isFromSpinner) {
                    sharedPreferencesUtil1.setPresetChosen("0");
                    spinnerPreset.setSelection(0);
                }
                setPrivateRowEqualizerToShare(i, mSeekBars[i].getProgress());
            }
        }
        updateDataLineChartFromSpinner();

    }

    @Override
    public void onClick(View v) {
        // Toggles the "0"/"1" switch preference. Here only the equalizer and the band seek bars
        // follow it; bass boost, virtualizer and reverb read the same preference in init.
        if (v == image_on_off) {
            if (sharedPreferencesUtil1.getEqualizerSwitch().equals("0")) {
                sharedPreferencesUtil1.setEqualizerSwitch("1");
                image_on_off.setImageResource(R.drawable.ic_switch_on);
                mEqualizer.setEnabled(true);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(true);
                }
            } else {
                image_on_off.setImageResource(R.drawable.ic_switch_off);
                sharedPreferencesUtil1.setEqualizerSwitch("0");
                mEqualizer.setEnabled(false);
                for (int i = 0; i < EQUALIZER_MAX_SEEKBAR; i++) {
                    mSeekBars[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * Formats the first element, a frequency in milliHertz, as a band label.
     */
    public String formatBandLabel(int[] args) {
        return milliHzToString(args[0]);
    }

    /**
     * Values under 1000 mHz give an empty label. For example, 60000 gives "60Hz", while 1500000
     * gives "1kHz" because the division truncates.
     */
    public String milliHzToString(int milliHz) {
        if (milliHz < 1000) return "";
        else if (milliHz < 1000000) return "" + (milliHz / 1000) + "Hz";
        else return "" + (milliHz / 1000000) + "kHz";
    }

    /**
     * Applies a chosen equalizer preset and mirrors it into the seek bars, preferences and chart.
     * Position 0 (Custom) only saves the position, leaving the current band levels unchanged.
     */
    class PresetSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int positionSpinner, long id) {
            try {
                sharedPreferencesUtil1.setPresetPosition(positionSpinner + "");
                if (positionSpinner > 0) {
                    isFromSpinner = true;
                    // The spinner has the extra Custom entry in front, so subtracting 1 gives the
                    // equalizer's preset index.
                    mEqualizer.usePreset((short) (positionSpinner - 1));
                    for (short band = 0; band < EQUALIZER_MAX_SEEKBAR; band++) {
                        // Reverses the mapping in onProgressChanged. With a range of -1500 to 1500
                        // and a band level of 600, (600 + 1500) * 100 / 3000 = 70.
                        mSeekBars[band].setProgress((
                                mEqualizer.getBandLevel(band) - (mMinLevel))
                                * 100 / (mMaxLevel - mMinLevel));
                        // Set after each setProgress, so the next band's seek-bar callback sees
                        // the change as spinner-driven.
                        checked = true;
                        sharedPreferencesUtil1.setPresetChosen("1");
                        Log.e("test", "is : " + isFromSpinner);
                        setPrivateRowEqualizerToShare(band, mSeekBars[band].getProgress());
                        updateDataLineChartFromSpinner();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Fills randomNumbersTab with random values from 0 up to, but not including, 100.
     */
    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }
    /**
     * Builds one chart line per numberOfLines, which is 1 here. Each line has a point per band,
     * with x being the band index and y its saved progress. A non-numeric saved value is printed
     * and leaves data as it was.
     */
    private void generateData() {
        try {
            List<Line> lines = new ArrayList<Line>();
            for (int i = 0; i < numberOfLines; ++i) {
                List<PointValue> values = new ArrayList<PointValue>();
                for (int j = 0; j < EQUALIZER_MAX_SEEKBAR; ++j) {
                    values.add(new PointValue(j, Float.parseFloat(sharedPreferencesUtil1.mSP.getString("row_" + j, "0"))));
                }
                Line line = new Line(values);
                line.setColor(ChartUtils.COLORS[i]);
                line.setCubic(true);
                line.setFilled(false);
                line.setHasLabels(false);
                line.setHasLines(hasLines);
                line.setHasPoints(false);
                lines.add(line);
            }
            data = new LineChartData(lines);
            // A base value of negative infinity keeps any fill area anchored below all points.
            data.setBaseValue(Float.NEGATIVE_INFINITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each point's animation target to the saved progress of the band at that x. The x value
     * is cast back to int to rebuild the "row_" key.
     */
    private void prepareDataAnimation() {
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                Log.d("prepareDataAnimation", "" + value);
                value.setTarget(value.getX(), Float.parseFloat(sharedPreferencesUtil1.mSP.getString("row_" + (int) value.getX(), "0")));
            }
        }
    }

    public void updateDataLineChartFromSpinner() {
        prepareDataAnimation();
    }

    private void resetViewport() {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds the reverb spinner and the two dial views and sizes the reverb row to a fifteenth of
     * the screen height and half its width. Then it restores reverb, bass boost and virtualizer.
     * It must run after findViews and before initDataEqualizer in onCreateView.
     */
    private void init() {
        sah_Constant.currentPos = 4;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        sharedPreferencesUtil1 = new SharedPreferencesUtil1(getActivity());
        reverb_layout = view.findViewById(R.id.reverb_layout);
        reverb_layout.getLayoutParams().height = height / 15;
        reverb_layout.getLayoutParams().width = width / 2;
        bassboost_layout = view.findViewById(R.id.bassboost_layout);
        spinnerReverb = view.findViewById(R.id.spinner_reverb);
        bassboostCircleView = view.findViewById(R.id.bb_boosterview);
        bb_visualizerview = view.findViewById(R.id.bb_visualizerview);
        bb_visualizerview.setClickListener(new VisualizerClickListener());
        bassboostCircleView.setLabel(getString(R.string.bass_booster));
        bb_visualizerview.setLabel(getString(R.string.visualizer_effect));
        bassboostCircleView.setLabelSize(getResources().getDimensionPixelSize(R.dimen._15sdp));
        bb_visualizerview.setLabelSize(getResources().getDimensionPixelSize(R.dimen._15sdp));
        bassboostCircleView.setClickListener(new BassboostClickListener());

        setUpPresetRevert();
        initBassboostAndVirtualizer();
        // This block only switches effects on; when the switch is off, reverb is not touched here
        // and bass boost and virtualizer keep the state set in initBassboostAndVirtualizer.
        if (sharedPreferencesUtil1.getEqualizerSwitch().equals("1")) {
            mBassBoost.setEnabled(true);
            mVirtualizer.setEnabled(true);
            bb_visualizerview.setEnableView(true);
            bassboostCircleView.setEnableView(true);
            mPresetReverb.setEnabled(true);
        }
    }

    /**
     * Takes bass boost and virtualizer from the service and restores each dial from its saved
     * progress string. Both effects end enabled or disabled according to the switch preference,
     * whatever state they had on entry.
     */
    public void initBassboostAndVirtualizer() {
        mBassBoost = MusicPlayerService.getInstance().getmBassbooter();
        mVirtualizer = MusicPlayerService.getInstance().getmVirtualizer();
        // An effect found disabled is enabled first; the switch check at the end then sets the
        // final state.
        final boolean enabled = mBassBoost.getEnabled();
        if (!enabled) {
            Log.d("prototype_bassBoost", "enabling Bass Boost");
            mBassBoost.setEnabled(!enabled);
        }
        // Strength support is only logged; the dials are set up either way.
        if (mBassBoost.getStrengthSupported()) {
            Log.d("prototype_bassBoost", "co ho tro");
        } else {
            Log.d("prototype_bassBoost", "khong ho tro");
        }
        bassboostCircleView.setProgress(Integer
                .parseInt(sharedPreferencesUtil1.getBassBoostProgress()));
        bassboostCircleView.setOnProgressChangedListener(new BassboostProgressListener());
        final boolean virtualizerEnabled = mVirtualizer.getEnabled();
        if (!virtualizerEnabled) {
            Log.d("prototype_bassBoost", "enabling Bass Boost");
            mVirtualizer.setEnabled(!virtualizerEnabled);
        }
        if (mVirtualizer.getStrengthSupported()) {
            Log.d("prototype_bassBoost", "co ho tro");
        } else {
            Log.d("prototype_bassBoost", "khong ho tro");
        }
        bb_visualizerview.setProgress(Integer
                .parseInt(sharedPreferencesUtil1.getVirtualizerProgress()));
        bb_visualizerview.setOnProgressChangedListener(new VisualizerProgressListener());
        if (sharedPreferencesUtil1.getEqualizerSwitch().equals("1")) {
            bb_visualizerview.setEnableView(true);
            bassboostCircleView.setEnableView(true);
            mBassBoost.setEnabled(true);
            mVirtualizer.setEnabled(true);
        } else {
            mBassBoost.setEnabled(false);
            mVirtualizer.setEnabled(false);
            bb_visualizerview.setEnableView(false);
            bassboostCircleView.setEnableView(false);
        }
    }

    /**
     * Fills the reverb spinner in the same order as the positions handled by
     * ReverbSpinnerListener. The saved position is then restored, and a non-numeric value there
     * throws.
     */
    public void setUpPresetRevert() {
        ArrayList<String> contentSpinner = new ArrayList<>();
        contentSpinner.add(getResources().getString(R.string.none_visual));
        contentSpinner.add(getResources().getString(R.string.large_hall_visual));
        contentSpinner.add(getResources().getString(R.string.large_room_visual));
        contentSpinner.add(getResources().getString(R.string.medium_hall_visual));
        contentSpinner.add(getResources().getString(R.string.medium_room_visual));
        contentSpinner.add(getResources().getString(R.string.small_room_visual));
        contentSpinner.add(getResources().getString(R.string.plate));
        mPresetReverb = MusicPlayerService.getInstance().getmReverb();
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_revert, contentSpinner);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        spinnerReverb.setAdapter(adapter);
        spinnerReverb.setSelection(Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()));
        spinnerReverb.setOnItemSelectedListener(new ReverbSpinnerListener());
    }

    /**
     * Click and touch callbacks for the virtualizer dial; both do nothing.
     */
    class VisualizerClickListener implements sah_BassboostCircleView.ClickListener {
        @Override
        public void clickView() {

        }

        @Override
        public void onTouch(boolean isTouched) {
        }
    }

    /**
     * Click and touch callbacks for the bass boost dial; both do nothing.
     */
    class BassboostClickListener implements sah_BassboostCircleView.ClickListener {
        @Override
        public void clickView() {

        }

        @Override
        public void onTouch(boolean isTouched) {
        }
    }

    class ReverbSpinnerListener implements AdapterView.OnItemSelectedListener {
        // Each list position applies the reverb preset named by its label
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int positionSpinner, long id) {
            // Only position 0 guards the effect call against exceptions. Positions 1 to 6 let an
            // exception from setPreset propagate, and positions above 6 change nothing.
            if (positionSpinner == 0) {
                try {
                    sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                    mPresetReverb.setPreset(PresetReverb.PRESET_NONE);
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            } else if (positionSpinner == 1) {
                sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                mPresetReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
            } else if (positionSpinner == 2) {
                sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                mPresetReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
            } else if (positionSpinner == 3) {
                sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                mPresetReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
            } else if (positionSpinner == 4) {
                sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                mPresetReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            } else if (positionSpinner == 5) {
                sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                mPresetReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
            } else if (positionSpinner == 6) {
                sharedPreferencesUtil1.setReverbPreset(positionSpinner + "");
                mPresetReverb.setPreset(PresetReverb.PRESET_PLATE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Sets virtualizer strength from the dial and saves the dial progress as a string. Progress 9
     * gives 9 * 1000 / 18 = 500, and 18 gives 1000, the top of Android's 0 to 1000 strength range.
     */
    class VisualizerProgressListener implements sah_BassboostCircleView.onProgressChangedListener {
        @Override
        public void onProgressChanged(int progress) {
            Log.d("prototype_bassBoost", "bb_visualizerview+onProgressChanged" + progress);
            // Scale the dial progress to an effect strength
            mVirtualizer.setStrength((short) (progress * 1000 / 18));
            sharedPreferencesUtil1.setVirtualizerProgress(progress + "");
        }
    }

    /**
     * Sets bass boost strength from the dial, using the same scale as the virtualizer, and saves
     * the progress. For example, progress 6 gives 6 * 1000 / 18 = 333 after truncation.
     */
    class BassboostProgressListener implements sah_BassboostCircleView.onProgressChangedListener {
        @Override
        public void onProgressChanged(int progress) {
            Log.d("prototype_bassBoost", "bassboostCircleView+onProgressChanged" + progress);
            // Scale the dial progress to an effect strength
            mBassBoost.setStrength((short) (progress * 1000 / 18));
            sharedPreferencesUtil1.setBassBoostProgress(progress + "");
        }
    }

    /**
     * Reopens menu clicks once the entry slide finishes. The other animation callbacks do nothing.
     */
    class SlideInListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationEnd(Animator animator) {
            sah_Constant.canClickMenu = true;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    }
}
