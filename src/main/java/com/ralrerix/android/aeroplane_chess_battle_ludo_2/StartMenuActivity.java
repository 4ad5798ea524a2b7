/*
 * Runs the game's start menu: it builds the menu screen, plays looping background music unless
 * muted, and can swap this same activity to an options layout. On that layout the player picks who
 * controls each of the four colours and chooses a difficulty. The shared mute flag in CommonUtil
 * is loaded from preferences in onCreate and read by the music and click-sound code, and the mute
 * button flips it through CommonUtil.updateAudioPref. Starting a new game packs the chosen
 * settings into Intent extras for GameActivity and finishes this activity, while continuing sends
 * only a continue flag. The back key returns from options to the menu instead of leaving, and
 * promotion info is loaded on a background thread at creation.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.AudioUtil2;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PromotionUtil;

import java.io.IOException;

/**
 * This is the start menu page, with game buttons for the user to select
 */
public class StartMenuActivity extends Activity {

    /**
     * Preferences file named by CommonUtil.LUDO_PREFNAME, which onCreate reads the saved mute flag
     * from.
     */
    private SharedPreferences sharePrefs;
    
    /**
     * Kept as fields because onResume, initAudioStatus and updateAudioStatus reach them outside
     * showStartPage; they point at the views from the latest setContentView of the start layout.
     */
    private Button btnContinue;
    private Button btnMultiPlayer;
    private Button btnAudio;

    /**
     * Controller chosen per colour: 0 human, 1 AI, 2 not playing, turned into "H", "A" or "N" by
     * getPlayerType. setMultiPlayerButtons resets all four each time the options layout is built.
     */
    private int redPlayerIndex = 0;
    private int yellowPlayerIndex = 0;
    private int bluePlayerIndex = 0;
    private int greenPlayerIndex = 0;
    /**
     * Restored by getLastSettings and sent to the game as TAKE_OFF_NUM; it is public, and
     * SettingsDialog is handed this activity.
     */
    public int takeOffIndex = 0;
    /**
     * Also restored by getLastSettings; the difficulty buttons show it as index difficulty - 1.
     */
    private int difficulty = 1;// game difficulty, 1-easy, 2-normal, 3-hard
    /**
     * True while the start_menu layout is shown and false on the options layout; onKeyDown uses it
     * to decide what back does.
     */
    private boolean isInStartPage = true;
    /**
     * Background music player; it stays null when the menu opens muted or the track cannot be
     * opened, so each use below checks for null first.
     */
    private MediaPlayer mediaPlayer = null;
    private AudioUtil2 audioUtil2;
    /**
     * When false, the continue and multiplayer buttons still play their click but then do nothing.
     */
    private boolean canStart = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if the device music is muted, then "Volume Up" is a music volume adjustment
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar
        // used to force full screen, removing the notification bar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharePrefs = this
                .getSharedPreferences(CommonUtil.LUDO_PREFNAME,
                        Context.MODE_PRIVATE);
        // Loaded before showStartPage and playBackgroundMusic because both read it:
        // initAudioStatus picks the button icon from it and playBackgroundMusic creates no player
        // while it is true.
        CommonUtil.isMute = sharePrefs.getBoolean(CommonUtil.ISMUTE_PREFKEY, false);
        audioUtil2 = new AudioUtil2(this);

        // showStartPage calls setContentView, which has to come after requestWindowFeature above,
        // since Android rejects feature requests once content is set.
        showStartPage();
        playBackgroundMusic();
        
        
        // checkPromotion runs off the main thread and nothing waits for its result, so the menu is
        // usable while it loads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // load promotion info
                PromotionUtil.getInstance(StartMenuActivity.this.getBaseContext()).checkPromotion();
            }
        }).start();
        
    }

    /**
     * Resumes the music that onPause paused, unless muted, and re-checks the saved game every time
     * the activity returns so the continue button matches the current saved data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CommonUtil.isMute && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (btnContinue != null && GameDataHelper.canContinueGame(this.getBaseContext())) {
            btnContinue.setEnabled(true);
        } else {
            btnContinue.setEnabled(false);
        }

    }

    /**
     * checks whether the device is a supported Samsung model
     */
    private void checkModel() {
        String deviceBrand = Build.BRAND;
        String deviceMode = Build.MODEL;
        String deviceInfo = Build.FINGERPRINT;
        boolean isValidDevice = false;
        if (deviceBrand != null && !deviceBrand.equals("") && deviceMode != null
                && !deviceMode.equals("") && deviceInfo != null
                && !deviceInfo.equals("")) {
            deviceBrand = deviceBrand.toLowerCase();
            deviceMode.toLowerCase();
            deviceInfo = deviceInfo.toLowerCase();

            if (deviceBrand.indexOf("samsung") >= 0
                    && (deviceInfo.indexOf("zs") >= 0 || deviceInfo.indexOf("zh") >= 0)) {
                isValidDevice = true;
                canStart = true;
            } else {
                isValidDevice = false;
                canStart = false;
            }
        }

        if (!isValidDevice) {
            FlurryAgent.onEvent("Unauthorized Samsung Model");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_samsung_only))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_exit),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    StartMenuActivity.this.finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * show the home page
     */
    private void showStartPage() {
        // Called from onCreate and from onKeyDown on back, so the layout is rebuilt each time and
        // every listener is wired again onto the new views.
        setContentView(R.layout.start_menu);
        isInStartPage = true;
        CommonUtil.scaleHeaderImage(this);

        btnContinue = (Button) findViewById(R.id.btn_continue);
        btnContinue.setEnabled(GameDataHelper.canContinueGame(this.getBaseContext()));
        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays before the canStart check, so a blocked press still gives
                // feedback.
                playClickSound();
                if (!canStart) {
                    return;
                }
                continueGame();
            }
        });

        btnMultiPlayer = (Button) findViewById(R.id.btn_multi_player);
        btnMultiPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                if (!canStart) {
                    return;
                }
                startOptions();
            }
        });

        // Stats, exit and info play no click sound, unlike continue, multiplayer and help.
        Button btnStats = (Button) findViewById(R.id.btn_stats);
        btnStats.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startStatsActivity();
            }
        });

        Button btnHelp = (Button) findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                startHelpActivity();
            }
        });

        Button btnExit = (Button) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnInfo = (Button) findViewById(R.id.btn_start_menu_info);
        btnInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startAboutActivity();
            }
        });

        btnAudio = (Button) findViewById(R.id.btn_start_menu_mute);
        btnAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAudioStatus();
            }
        });
        
        // Must follow the btnAudio lookup above, because it sets that button's background.
        initAudioStatus();
    }
    
    /**
     * Only picks the mute or unmute icon to match CommonUtil.isMute; the music player is left
     * untouched.
     */
    private void initAudioStatus() {
        if (CommonUtil.isMute) {
            // This is when player has already paused the music
            btnAudio.setBackgroundResource(R.drawable.btn_audio_2_mute);
        } else {
            btnAudio.setBackgroundResource(R.drawable.btn_audio_2);
        }
    }
    
    /**
     * Toggles mute. Unmuting stores false and then resumes the existing player or creates one;
     * muting pauses rather than releases, so a later unmute carries on from the same point in the
     * track.
     */
    private void updateAudioStatus() {
        if (CommonUtil.isMute) {
            // This is when player has already paused the music
            btnAudio.setBackgroundResource(R.drawable.btn_audio_2);
            CommonUtil.updateAudioPref(this, false);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            } else {
                // playBackgroundMusic returns at once while CommonUtil.isMute is true. It only
                // creates a player here if updateAudioPref above has already cleared that flag, and
                // the music can be opened.
                playBackgroundMusic();
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            
            btnAudio.setBackgroundResource(R.drawable.btn_audio_2_mute);
            CommonUtil.updateAudioPref(this, true);
        }
    }
    
    
    /**
     * continue the last game
     */
    private void continueGame() {
        // Sends no player, difficulty or take-off extras, only CONTINUE_GAME true. finish removes
        // this menu from the back stack, and onDestroy then releases its audio.
        Intent gameIntent = new Intent(this, GameActivity.class);
        gameIntent.putExtra("CONTINUE_GAME", true);
        startActivity(gameIntent);
        System.gc();
        finish();
    }

    /**
     * Switches this same activity to the options layout. getLastSettings runs before
     * setDifficultyButtons so the highlighted difficulty is the saved one; the player buttons
     * always start at their defaults.
     */
    private void startOptions() {
        isInStartPage = false;
        setContentView(R.layout.options);

        setMultiPlayerButtons();// inits the multiplayer button actions

        CommonUtil.scaleHeaderImage(this);

        getLastSettings();

        setDifficultyButtons();

        Button btn = (Button) findViewById(R.id.btn_op_start);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog();

            }
        });

        // SettingsDialog gets this activity as well as the context and theme.
        btn = (Button) findViewById(R.id.btn_options_more);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsDialog settingsDialog = new SettingsDialog(
                        StartMenuActivity.this, R.style.SettingsDialogTheme,
                        StartMenuActivity.this);
                settingsDialog.show();
            }
        });
    }

    /**
     * get last settings: takeOffIndex, difficulty
     */
    private void getLastSettings() {
        // Reads from GameDataHelper.LUDO_DATA_PREFNAME, a different file from sharePrefs. The
        // current field values serve as defaults, so on a first run difficulty stays 1 and
        // takeOffIndex stays 0.
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                GameDataHelper.LUDO_DATA_PREFNAME, MODE_PRIVATE);

        difficulty = sharedPreferences.getInt("difficulty", difficulty);
        takeOffIndex = sharedPreferences.getInt("takeOffIndex", takeOffIndex);
    }

    private void startStatsActivity() {
        Intent intent = new Intent(this, StatsActivity.class);
        this.startActivity(intent);
    }

    private void startHelpActivity() {
        Intent intent = new Intent(this, HelpActivity.class);
        this.startActivity(intent);
    }

    private void startAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        this.startActivity(intent);
    }

    /**
     * set multi-player button actions
     */
    private void setMultiPlayerButtons() {
        // button actions for red
        final Button btnPlayerRed0 = (Button) findViewById(R.id.btn_player_red_h);
        final Button btnPlayerRed1 = (Button) findViewById(R.id.btn_player_red_a);
        final Button btnPlayerRed2 = (Button) findViewById(R.id.btn_player_red_n);

        // Each colour has three buttons, indexes 0, 1 and 2; a click stores that index and calls
        // updateThreeButtons so the chosen button is disabled and drawn pressed.
        btnPlayerRed0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// human player
                redPlayerIndex = 0;
                updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
                        redPlayerIndex);
            }
        });
        btnPlayerRed1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// AI player
                redPlayerIndex = 1;
                updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
                        redPlayerIndex);
            }
        });
        btnPlayerRed2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// none (not playing)
                redPlayerIndex = 2;
                updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
                        redPlayerIndex);
            }
        });
        // Defaults are applied after the listeners: red human here, yellow none, blue AI and green
        // none below, which gives the two players startGame requires.
        redPlayerIndex = 0;// default to human player
        updateThreeButtons(btnPlayerRed0, btnPlayerRed1, btnPlayerRed2,
                redPlayerIndex);

        // button actions for yellow
        final Button btnPlayerYellow0 = (Button) findViewById(R.id.btn_player_yellow_h);
        final Button btnPlayerYellow1 = (Button) findViewById(R.id.btn_player_yellow_a);
        final Button btnPlayerYellow2 = (Button) findViewById(R.id.btn_player_yellow_n);

        btnPlayerYellow0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// human player
                yellowPlayerIndex = 0;
                updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
                        btnPlayerYellow2, yellowPlayerIndex);
            }
        });
        btnPlayerYellow1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// AI player
                yellowPlayerIndex = 1;
                updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
                        btnPlayerYellow2, yellowPlayerIndex);
            }
        });
        btnPlayerYellow2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// none (not playing)
                yellowPlayerIndex = 2;
                updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
                        btnPlayerYellow2, yellowPlayerIndex);
            }
        });
        yellowPlayerIndex = 2;
        updateThreeButtons(btnPlayerYellow0, btnPlayerYellow1,
                btnPlayerYellow2, yellowPlayerIndex);

        // button actions for blue

        final Button btnPlayerBlue0 = (Button) findViewById(R.id.btn_player_blue_h);
        final Button btnPlayerBlue1 = (Button) findViewById(R.id.btn_player_blue_a);
        final Button btnPlayerBlue2 = (Button) findViewById(R.id.btn_player_blue_n);

        btnPlayerBlue0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// human player
                bluePlayerIndex = 0;
                updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1,
                        btnPlayerBlue2, bluePlayerIndex);
            }
        });
        btnPlayerBlue1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// AI player
                bluePlayerIndex = 1;
                updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1,
                        btnPlayerBlue2, bluePlayerIndex);
            }
        });
        btnPlayerBlue2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// none (not playing)
                bluePlayerIndex = 2;
                updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1,
                        btnPlayerBlue2, bluePlayerIndex);
            }
        });
        bluePlayerIndex = 1;
        updateThreeButtons(btnPlayerBlue0, btnPlayerBlue1, btnPlayerBlue2,
                bluePlayerIndex);

        // button actions for green

        final Button btnPlayerGreen0 = (Button) findViewById(R.id.btn_player_green_h);
        final Button btnPlayerGreen1 = (Button) findViewById(R.id.btn_player_green_a);
        final Button btnPlayerGreen2 = (Button) findViewById(R.id.btn_player_green_n);

        btnPlayerGreen0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// human player
                greenPlayerIndex = 0;
                updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1,
                        btnPlayerGreen2, greenPlayerIndex);
            }
        });
        btnPlayerGreen1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// AI player
                greenPlayerIndex = 1;
                updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1,
                        btnPlayerGreen2, greenPlayerIndex);
            }
        });
        btnPlayerGreen2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// none (not playing)
                greenPlayerIndex = 2;
                updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1,
                        btnPlayerGreen2, greenPlayerIndex);
            }
        });
        greenPlayerIndex = 2;
        updateThreeButtons(btnPlayerGreen0, btnPlayerGreen1, btnPlayerGreen2,
                greenPlayerIndex);
    }

    /**
     * A stored difficulty of 1 to 3 maps to a button index by subtracting 1; for example, hard (3)
     * becomes index 2, which highlights the right-hand button.
     */
    private void setDifficultyButtons() {
        final Button btnDifficulty1 = (Button) findViewById(R.id.btn_difficulity_1);
        final Button btnDifficulty2 = (Button) findViewById(R.id.btn_difficulity_2);
        final Button btnDifficulty3 = (Button) findViewById(R.id.btn_difficulity_3);

        btnDifficulty1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// easy
                difficulty = 1;
                updateThreeButtons(btnDifficulty1, btnDifficulty2,
                        btnDifficulty3, difficulty - 1);
            }
        });
        btnDifficulty2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// medium
                difficulty = 2;
                updateThreeButtons(btnDifficulty1, btnDifficulty2,
                        btnDifficulty3, difficulty - 1);
            }
        });
        btnDifficulty3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// hard
                difficulty = 3;
                updateThreeButtons(btnDifficulty1, btnDifficulty2,
                        btnDifficulty3, difficulty - 1);
            }
        });

        // Highlights the value left by getLastSettings or an earlier click.
        updateThreeButtons(btnDifficulty1, btnDifficulty2, btnDifficulty3,
                difficulty - 1);
    }

    /**
     * show game tips
     */
    private void showTipsDialog() {
        // On the first start the TipsDialog is shown and this method returns without starting; the
        // dialog gets this activity, and startGame is public so the game can be started from
        // there.
        if (!CommonUtil.hasTipsDisplayed(this.getBaseContext())) {
            TipsDialog tipsDialog = new TipsDialog(this,
                    R.style.TipsDialogTheme, this);
            tipsDialog.show();
            return;
        }

        startGame();
    }

    /**
     * Users can start the game from pop dialog
     */
    public void startGame() {
        Intent gameIntent = new Intent(this, GameActivity.class);

        // getPlayerType increments playerCount as a side effect, so it is zeroed first; without
        // this, repeated presses would keep adding to the count. Example: H, N, A, N gives a count
        // of 2 and the game starts.
        playerCount = 0;

        gameIntent.putExtra("PLAYER_RED", getPlayerType(redPlayerIndex));
        gameIntent.putExtra("PLAYER_YELLOW", getPlayerType(yellowPlayerIndex));
        gameIntent.putExtra("PLAYER_BLUE", getPlayerType(bluePlayerIndex));
        gameIntent.putExtra("PLAYER_GREEN", getPlayerType(greenPlayerIndex));

        // With fewer than two players, such as only red human, the count is 1, the intent is
        // dropped and the player stays on the options layout.
        if (playerCount < 2) {
            gameIntent = null;
            Toast.makeText(this, getString(R.string.msg_select_two_players),
                    Toast.LENGTH_SHORT).show();
        }

        if (gameIntent != null) {
            // DIFFICULTY is 1 to 3, and TAKE_OFF_NUM carries takeOffIndex as restored or left by
            // the options screen.
            gameIntent.putExtra("DIFFICULTY", difficulty);
            gameIntent.putExtra("CONTINUE_GAME", false);
            gameIntent.putExtra("TAKE_OFF_NUM", takeOffIndex);
            startActivity(gameIntent);
            FlurryAgent.onEvent("Start Game - difficulty: " + difficulty);
            System.gc();
            finish();
        }
    }

    /**
     * Number of colours that were not "N" during the latest startGame.
     */
    private int playerCount;

    /**
     * get player type: "H" => Human player, "A" => AI player, "N" => none
     */
    private String getPlayerType(int playerTypeIndex) {
        // Any index other than 0 or 1 gives "N" and is not counted.
        String playerType = "N";
        if (playerTypeIndex == 0) {
            playerType = "H";
            playerCount++;
        } else if (playerTypeIndex == 1) {
            playerType = "A";
            playerCount++;
        }

        return playerType;
    }

    // clicked: H-0; A-1; N-2
    // or Easy-0; Normal-1; Hard-2
    public void updateThreeButtons(Button btn0, Button btn1, Button btn2,
            int clickedIndex) {
        // Acts as a three-way segmented control: the selected button is disabled, so it cannot be
        // pressed again, and drawn with its pressed left, center or right image, while the other
        // two are re-enabled with selector images. Any index other than 1 or 2, including a
        // negative one, falls to the last branch and selects btn0.
        if (clickedIndex == 1) {// 1
            btn1.setEnabled(false);
            btn1.setBackgroundResource(R.drawable.btn_list_center_pressed);

            btn0.setEnabled(true);
            btn0.setBackgroundResource(R.drawable.btn_list_left_selector);

            btn2.setEnabled(true);
            btn2.setBackgroundResource(R.drawable.btn_list_right_selector);
        } else if (clickedIndex == 2) {// 2
            btn2.setEnabled(false);
            btn2.setBackgroundResource(R.drawable.btn_list_right_pressed);

            btn0.setEnabled(true);
            btn0.setBackgroundResource(R.drawable.btn_list_left_selector);

            btn1.setEnabled(true);
            btn1.setBackgroundResource(R.drawable.btn_list_center_selector);
        } else {// 0
            btn0.setEnabled(false);
            btn0.setBackgroundResource(R.drawable.btn_list_left_pressed);

            btn1.setEnabled(true);
            btn1.setBackgroundResource(R.drawable.btn_list_center_selector);

            btn2.setEnabled(true);
            btn2.setBackgroundResource(R.drawable.btn_list_right_selector);
        }

    }

    // sound effects

    private void playBackgroundMusic() {
        // While muted no player is created, so mediaPlayer keeps its previous value.
        if (CommonUtil.isMute) {
            return;
        }

        // MediaPlayer.create returns a player that is already prepared. stop() followed by
        // prepare() leaves it prepared again, so start() in onResume or updateAudioPref can run.
        // Failures here are only printed. It returns null when the music cannot be opened, and the
        // menu stays silent.
        mediaPlayer = MediaPlayer.create(this.getBaseContext(),
                R.raw.background_music);
        if (mediaPlayer == null) {
            return;
        }

        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Restarting on completion makes the track loop for as long as the player exists.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    /**
     * Click sounds go through audioUtil2, which is separate from the music player and is skipped
     * while muted.
     */
    private void playClickSound() {
        if (!CommonUtil.isMute) {
            audioUtil2.playClickSound();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the options layout, back rebuilds the start layout, which also sets isInStartPage
        // back to true; returning true consumes the key so the default back handling does not
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInStartPage) {
                finish();
            } else {
                showStartPage();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses even when muted; onResume restarts the music only when not muted.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    
    @Override
    public void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so the two calls stay paired
        // across each visible period.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the click-sound helper and the music player; neither may be used after this.
        audioUtil2.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
    
    

}
