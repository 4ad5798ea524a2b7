/*
 * Builds the AndEngine board screen for a four-colour plane board game and wires its sprites to
 * the game logic. onLoadResources loads every texture, picking larger assets when
 * gameActivity.screenType is at or above RES_XLARGE_800 and Chinese variants by the default
 * locale; onLoadScene must run afterwards, because it turns those regions into sprites on the
 * scene layers and on a three-layer HUD. onLoadScene also creates a GameUtil, computes the space
 * above the board, and starts a new or continued game from the activity's intent extras. It then
 * decides whether a second set of dice, audio and player controls, rotated 180 degrees, is shown
 * at the top. Sprites and regions are handed to gameUtil and gameActivity, and the public update
 * and message methods let other code toggle HUD parts and play two pop-up messages.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.GameActivity;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.R;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameDataHelper;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * An AndEngine Scene whose child layers are addressed by the LAYER_ indices; the pLayerCount given
 * to the constructor must cover at least index 1, since this class attaches to layers 0 and 1.
 */
public class GameScene extends Scene {

    /**
     * Scene child indices: the background goes on layer 0, and the explosion and plane glow
     * sprites on layer 1. LAYER_PLANES is public and nothing in this class attaches to it.
     */
    private static final int LAYER_BACKGROUND = 0;
    private static final int LAYER_EXPLOSION = 1;
    public static final int LAYER_PLANES = 2;
    /**
     * HUD child indices for the HUD(3) built in onLoadScene: top and bottom backgrounds on 0, dice
     * glows on 1, and dice, audio, player and message sprites on 2, so later layers draw over
     * earlier ones.
     */
    public static final int HUD_LAYER_BG = 0;
    public static final int HUD_LAYER_DICE_GLOW = 1;
    public static final int HUD_LAYER_DICE = 2;

    // ===========================================================
    // Fields
    // ===========================================================
    private Texture backgroundTexture;
    private Texture backgroundTopTexture;
    private Texture audioTexture;
    private Texture diceTexture;
    private Texture diceGlowTexture;
    private Texture hudBgBottomTexture;
    private Texture explosionTexture;
    /**
     * Indexed by colour, following the asset loaded into each slot: 0 green, 1 red, 2 yellow, 3
     * blue; playerTextures and planeGlowTextures use the same four slots.
     */
    private Texture[] planeTextures;
    private Texture[] planeGlowTextures;
    private Texture[] playerTextures;
    private Texture msgBonusRollTexture;
    private Texture msg36RolledTexture;
    private TextureRegion backgroundTextureRegion;
    private TextureRegion backgroundTopTextureRegion;
    private TextureRegion[] playerTextureRegions;
    private TextureRegion msgBonusRollTextureRegion;
    private TextureRegion msg36RolledTextureRegion;
    private TextureRegion hudBgBottomTextureRegion;
    /**
     * First index is the colour as in planeTextures, second is one of four pieces of that colour.
     */
    private TiledTextureRegion[][] planeTextureRegions;
    private TiledTextureRegion[] planeGlowTextureRegions;
    private TiledTextureRegion diceTextureRegion;
    private TiledTextureRegion audioTextureRegion;
    private TiledTextureRegion diceGlowTextureRegion;
    private TiledTextureRegion explosionTextureRegion;
    private AnimatedSprite diceSprite;
    private AnimatedSprite diceSpriteTop;
    private AnimatedSprite audioSprite;
    private AnimatedSprite audioSpriteTop;
    private AnimatedSprite diceGlowSprite;
    private AnimatedSprite diceGlowSpriteTop;
    private AnimatedSprite[] planeGlowSprites;
    private AnimatedSprite explosionSprite;
    private Sprite[] playerSprites;
    private Sprite[] playerSpritesTop;
    private Sprite background;
    private Sprite backgroundTop;
    /**
     * Holds the message sprite requested last; the finish listener of the message animation hides
     * whatever this field holds at that moment.
     */
    private Sprite currentMsgSprite;
    private Sprite msgBonusRollSprite;
    private Sprite msg36RolledSprite;
    private Sprite hudBgBottomSprite;
    /**
     * Replaced on every getMessageShapeModifier call, so it keeps only the latest animation built.
     */
    private SequenceEntityModifier msgShapeModifier = null;
    // ===========================================================
    // Constructors
    // ===========================================================
    public GameScene(final int pLayerCount, Engine engine, GameActivity gameActivity, int screenWidth) {
        super(pLayerCount);
        this.gameEngine = engine;
        this.gameActivity = gameActivity;
        this.screenWidth = screenWidth;
    }

    private HUD hud;
    private Locale currentLocale;// For displaying image according to languages
    /**
     * Overwritten by the constructor; the board area is taken as screenWidth tall, so the bottom
     * HUD row starts at y = screenWidth + topHeight.
     */
    private int screenWidth = 480;
    /**
     * Space above the board, chosen from the screen type in onLoadScene and copied into gameUtil.
     */
    private int topHeight = 0;
    /**
     * Scale factor for the hard-coded pixel offsets; fixed at 1.5 in onLoadScene before any sprite
     * is positioned.
     */
    private float dpiRatio;
    private PlayerUtil playerUtil;
    private GameUtil gameUtil = new GameUtil();
    private Engine gameEngine;
    private GameActivity gameActivity;
    
    
    /**
     * Must run after the constructor and before onLoadScene, since it reads
     * gameActivity.screenType and fills the regions onLoadScene wraps in sprites. Each Texture is
     * a power-of-two atlas large enough for its asset, each region is cut from its asset at (0,0),
     * and all textures are handed to the engine's TextureManager in a single call at the end.
     */
    public void onLoadResources() 
    {
        // Captured first because getGameBackgroundFileName and getImageFileNameAccLocale compare
        // against it.
        currentLocale = Locale.getDefault();
        TextureRegionFactory.setAssetBasePath("gfx/");

        // Screen types compare as ordered ints: anything below RES_XLARGE_800 uses the phone
        // assets and smaller textures, the rest use the _800 assets in larger textures.
        if(gameActivity.screenType<GameActivity.RES_XLARGE_800){
            this.backgroundTexture = new Texture(512, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }else{
            //for tablets and larger screen
            this.backgroundTexture = new Texture(1024, 1024,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);            
        }
        // The asset name comes from getGameBackgroundFileName, which needs currentLocale already
        // set.
        this.backgroundTextureRegion = TextureRegionFactory.createFromAsset(
                this.backgroundTexture, this.gameActivity, getGameBackgroundFileName(),
                0, 0);
        
        
        if(gameActivity.screenType<GameActivity.RES_XLARGE_800){
            this.backgroundTopTexture = new Texture(512, 128,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);            
            this.backgroundTopTextureRegion = TextureRegionFactory
            .createFromAsset(this.backgroundTopTexture, this.gameActivity,
                    "game_bg_top.jpg", 0, 0);  
        }else{
            //for tablets and larger screen
            this.backgroundTopTexture = new Texture(1024, 256,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);            
            this.backgroundTopTextureRegion = TextureRegionFactory
            .createFromAsset(this.backgroundTopTexture, this.gameActivity,
                    "game_bg_top_800.jpg", 0, 0);        
        }
                
        // Four colours times four pieces; every plane asset is cut into two frames side by side.
        this.planeTextures = new Texture[4];
        this.planeTextureRegions = new TiledTextureRegion[4][4];

        if(gameActivity.screenType<GameActivity.RES_XLARGE_800){
            this.planeTextures[0] = new Texture(64, 32,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                // AndEngine's TiledTextureRegion holds the current tile index, so giving each
                // piece its own region over the same image lets the four pieces of a colour show
                // different frames.
                this.planeTextureRegions[0][i] = TextureRegionFactory.createTiledFromAsset(
                        this.planeTextures[0], this.gameActivity,
                        "plane_green.png", 0, 0, 2, 1);
            }

            this.planeTextures[1] = new Texture(64, 32,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[1][i] = TextureRegionFactory.createTiledFromAsset(
                        this.planeTextures[1], this.gameActivity,
                        "plane_red.png", 0, 0, 2, 1);
            }

            this.planeTextures[2] = new Texture(64, 32,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[2][i] = TextureRegionFactory.createTiledFromAsset(
                        this.planeTextures[2], this.gameActivity,
                        "plane_yellow.png", 0, 0, 2, 1);
            }

            this.planeTextures[3] = new Texture(64, 32,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[3][i] = TextureRegionFactory.createTiledFromAsset(
                        this.planeTextures[3], this.gameActivity,
                        "plane_blue.png", 0, 0, 2, 1);
            }
        }else{
            //for tablets and larger screen
            this.planeTextures[0] = new Texture(128,
                    64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[0][i] = TextureRegionFactory
                        .createTiledFromAsset(
                                this.planeTextures[0], this.gameActivity,
                                "plane_green_800.png", 0, 0, 2, 1);
            }
            this.planeTextures[1] = new Texture(128, 64,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[1][i] = TextureRegionFactory
                        .createTiledFromAsset(
                                this.planeTextures[1], this.gameActivity,
                                "plane_red_800.png", 0, 0, 2, 1);
            }

            this.planeTextures[2] = new Texture(128,
                    64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[2][i] = TextureRegionFactory
                        .createTiledFromAsset(this.planeTextures[2],
                                this.gameActivity, "plane_yellow_800.png", 0, 0, 2, 1);
            }

            this.planeTextures[3] = new Texture(128, 64,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            for (int i = 0; i < 4; i++) {
                this.planeTextureRegions[3][i] = TextureRegionFactory
                        .createTiledFromAsset(
                                this.planeTextures[3], this.gameActivity,
                                "plane_blue_800.png", 0, 0, 2, 1);
            }
        }
        
        if(gameActivity.screenType<GameActivity.RES_XLARGE_800){

            this.hudBgBottomTexture = new Texture(512, 128,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            
            this.hudBgBottomTextureRegion = TextureRegionFactory
                    .createFromAsset(hudBgBottomTexture, this.gameActivity,
                            "hud_bg_bottom.jpg", 0, 0);
        }else{
            //for tablets and larger screen
            this.hudBgBottomTexture = new Texture(1024, 256,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            
            this.hudBgBottomTextureRegion = TextureRegionFactory
                    .createFromAsset(hudBgBottomTexture, this.gameActivity,
                            "hud_bg_bottom_800.jpg", 0, 0);
        }        

        // Seven dice frames in one row; createDice picks the frame from gameUtil.rolledNumber.
        this.diceTexture = new Texture(1024, 128,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        this.diceTextureRegion = TextureRegionFactory.createTiledFromAsset(
                this.diceTexture, this.gameActivity, "dices.png", 0, 0, 7, 1);

        this.playerTextures = new Texture[4];        
        this.playerTextureRegions = new TextureRegion[4];

            // Player portraits use one asset and one 128x128 texture per colour on every screen
            // type.
            this.playerTextures[0] = new Texture(128,128,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    
            this.playerTextureRegions[0] = TextureRegionFactory.createFromAsset(
                    this.playerTextures[0], this.gameActivity,
                    "plane_green_b.png", 0, 0);
    
            this.playerTextures[1] = new Texture(128,128,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    
            this.playerTextureRegions[1] = TextureRegionFactory.createFromAsset(
                    this.playerTextures[1], this.gameActivity, "plane_red_b.png",
                    0, 0);
    
            this.playerTextures[2] = new Texture(128,128,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    
            this.playerTextureRegions[2] = TextureRegionFactory.createFromAsset(
                    this.playerTextures[2], this.gameActivity,
                    "plane_yellow_b.png", 0, 0);
    
            this.playerTextures[3] = new Texture(128,128,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    
            this.playerTextureRegions[3] = TextureRegionFactory.createFromAsset(
                    this.playerTextures[3], this.gameActivity, "plane_blue_b.png",
                    0, 0);
            
        // Seven-frame explosion sheet, with the larger asset at RES_XLARGE_800 and above.
        if (gameActivity.screenType < GameActivity.RES_XLARGE_800) {
            this.explosionTexture = new Texture(512, 64,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            this.explosionTextureRegion = TextureRegionFactory.createTiledFromAsset(
                    this.explosionTexture, this.gameActivity, "explode.png", 0, 0, 7, 1);
        } else {          
            //for tablets and larger screen
            this.explosionTexture = new Texture(1024, 128,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            this.explosionTextureRegion = TextureRegionFactory.createTiledFromAsset(
                    this.explosionTexture, this.gameActivity, "explode_800.png", 0, 0, 7, 1);

        }

        this.audioTexture = new Texture(256, 128,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Two frames; createAudioButton shows frame 1 when CommonUtil.isMute is set.
        this.audioTextureRegion = TextureRegionFactory.createTiledFromAsset(
                this.audioTexture, this.gameActivity, "audio.png", 0, 0, 2, 1);

        this.diceGlowTexture = new Texture(2048, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Seven columns by four rows, 28 glow frames in one 2048x1024 texture, shared by both dice
        // glow sprites.
        this.diceGlowTextureRegion = TextureRegionFactory.createTiledFromAsset(
                this.diceGlowTexture, this.gameActivity, "dice_glow2.png", 0, 0,
                7, 4);

        this.planeGlowTextures = new Texture[4];        
        this.planeGlowTextureRegions = new TiledTextureRegion[4];
        
        // Each colour gets its own glow texture and region from the same asset, so each glow
        // sprite has its own frame state.
        for(int i=0;i<4;i++){
            if(gameActivity.screenType<GameActivity.RES_XLARGE_800){
                this.planeGlowTextures[i] = new Texture(512, 64,
                        TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                this.planeGlowTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(
                        this.planeGlowTextures[i], this.gameActivity, "plane_glow.png", 0, 0,
                        7, 1);
            }else{
                //for tablets and larger screen
                this.planeGlowTextures[i] = new Texture(512, 128,
                        TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                this.planeGlowTextureRegions[i] = TextureRegionFactory.createTiledFromAsset(
                        this.planeGlowTextures[i], this.gameActivity, "plane_glow_800.png", 0, 0,
                        7, 1);
            }            
        }        

        // Message image names get a locale suffix from getImageFileNameAccLocale, e.g.
        // message_bonus_roll_chs.png under simplified Chinese.
        if (gameActivity.screenType < GameActivity.RES_XLARGE_800) {
            //For phones
            this.msgBonusRollTexture = new Texture(256, 32,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
            this.msgBonusRollTextureRegion = TextureRegionFactory.createFromAsset(
                    this.msgBonusRollTexture, this.gameActivity,
                    getImageFileNameAccLocale("message_bonus_roll",".png"), 0, 0);
        } else {
            //For tablets
            this.msgBonusRollTexture = new Texture(512, 64,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        
            this.msgBonusRollTextureRegion = TextureRegionFactory.createFromAsset(
                    this.msgBonusRollTexture, this.gameActivity,
                    getImageFileNameAccLocale("message_bonus_roll_800",".png"), 0, 0);
        }

        if (gameActivity.screenType < GameActivity.RES_XLARGE_800) {
            //For phones            
            this.msg36RolledTexture = new Texture(256, 32,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.msg36RolledTextureRegion = TextureRegionFactory.createFromAsset(
                    this.msg36RolledTexture, this.gameActivity,
                    getImageFileNameAccLocale("message_three_6s",".png"), 0, 0);
        } else {
            //For tablets
            this.msg36RolledTexture = new Texture(512, 64,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            this.msg36RolledTextureRegion = TextureRegionFactory.createFromAsset(
                    this.msg36RolledTexture, this.gameActivity,
                    getImageFileNameAccLocale("message_three_6s_800",".png"), 0, 0);
        }
        // Textures reach the GPU only through this call, so any texture added above has to be
        // listed here as well.
        gameEngine.getTextureManager().loadTextures(backgroundTexture, backgroundTopTexture,
                diceTexture, planeTextures[0],planeTextures[1],planeTextures[2],planeTextures[3], 
                playerTextures[0],playerTextures[1],
                playerTextures[2],playerTextures[3],
                explosionTexture, audioTexture, diceGlowTexture, 
                hudBgBottomTexture, planeGlowTextures[0], planeGlowTextures[1],
                planeGlowTextures[2],planeGlowTextures[3], 
                msgBonusRollTexture,msg36RolledTexture);

    }

    /**
     * Runs after onLoadResources. hud, dpiRatio, topHeight, the gameUtil wiring and show2Dices are
     * all set before the create helpers, which read them, and the HUD is handed to the camera at
     * the end.
     */
    public void onLoadScene(ZoomCamera camera) 
    {

        // The activity receives scene touches that no registered area handles; area binding keeps
        // sending move and up events to the area that took the down event.
        this.setOnSceneTouchListener(gameActivity);
        this.setTouchAreaBindingEnabled(true);
        
       
        // Three layers, matching HUD_LAYER_BG, HUD_LAYER_DICE_GLOW and HUD_LAYER_DICE.
        hud = new HUD(3);
 
        // initialize the constant
        this.dpiRatio = 1.5f;

        // add Background image to screen
        this.background = new Sprite(0, 0, this.backgroundTextureRegion);
        
        //add background image of top area
        this.backgroundTop = new Sprite(0, 0, this.backgroundTopTextureRegion);

        // init game UI handler
        gameActivity.initUIHandler();
        // The activity's handler is created first so that gameUtil and the activity hold the same
        // handler.
        gameUtil.uiHandler = gameActivity.uiHandler;

        // Reset to 0 here and replaced by the computed value once the screen-type branches below
        // have run.
        gameUtil.topHeight = 0;
        gameActivity.gameUtil=gameUtil;
        
        // Worked values: QVGA 0, HVGA 57, RES_XLARGE_800 204, any other type 82 * 1.5 = 123.
        if (gameActivity.screenType == GameActivity.RES_QVGA) {
            topHeight = 0;
        } else if (gameActivity.screenType == GameActivity.RES_HVGA) {
            topHeight = 57;
        } else if (gameActivity.screenType == GameActivity.RES_XLARGE_800) {
            topHeight = 204; 
        } else {
            topHeight = (int) (82 * dpiRatio);
        }
        gameUtil.topHeight = topHeight;
        gameUtil.screenType = gameActivity.screenType;

        // One helper is shared with the activity and, on a continued game, passed to initGame so
        // saved data is read from it.
        GameDataHelper gameDataHelper = new GameDataHelper();
        gameActivity.gameDataHelper=gameDataHelper;

        boolean shouldContinue = false;        
        gameActivity.shouldSave = true;
        Intent intent = gameActivity.getIntent();
        Bundle bundle = intent.getExtras();

        // Set before initGame so gameUtil already holds the plane regions when the game is built.
        gameUtil.planeTextureRegions = this.planeTextureRegions;
        
        // With no extras, initGame is not called and shouldContinue stays false, so the new-game
        // display rules below still run.
        if (bundle != null) {
            String newPlayerType[] =  null;
            int takeOffIndex = 0; 
            // Continuing passes no player types and a take-off index of 0, and hands over
            // gameDataHelper so saved data is used. A new game reads the settings and passes null
            // instead.
            shouldContinue = bundle.getBoolean("CONTINUE_GAME", false);
            if (shouldContinue) {
                // get previous persistent data
                gameUtil.initGame(gameActivity,this, screenWidth, newPlayerType, takeOffIndex, gameDataHelper);            
            } else {
                // Extras are read by colour name and packed as red, yellow, blue, green, which is
                // not the green, red, yellow, blue slot order of the texture arrays.
                String player_red = bundle.getString("PLAYER_RED");
                String player_yellow = bundle.getString("PLAYER_YELLOW");
                String player_blue = bundle.getString("PLAYER_BLUE");
                String player_green = bundle.getString("PLAYER_GREEN");
                newPlayerType = new String[] {player_red,player_yellow,player_blue,player_green};
                // Bundle.getInt returns 0 when DIFFICULTY or TAKE_OFF_NUM is absent.
                gameUtil.difficulty = bundle.getInt("DIFFICULTY");
                takeOffIndex = bundle.getInt("TAKE_OFF_NUM");
                gameUtil.initGame(gameActivity,this, screenWidth, newPlayerType, takeOffIndex, null);                   
            }
        }
        // Fetched after initGame so it reflects the players just set up; the dice touch handlers
        // ask it whether the current player is AI.
        playerUtil = gameUtil.getPlayerUtil();
        //show or hide the dice in top direction
        if(shouldContinue){
            // A continued game keeps the top-controls choice stored in gameUtil instead of
            // recomputing it.
            gameActivity.show2Dices=gameUtil.show2Dices;            
        }else{
            // For a new game the top controls turn on only at or above RES_WVGA with more than one
            // human; e.g. two humans on RES_WVGA give true, one human gives false, and any count
            // below RES_WVGA gives false.
            if (gameActivity.screenType >= GameActivity.RES_WVGA) {
                //for tablet and large screen
                int humanPlayerCount=playerUtil.getHumanPlayerCount();
                if(humanPlayerCount>1){
                    gameActivity.show2Dices=true; 
                }else{
                    gameActivity.show2Dices=false;
                }
            } else {
                //for normal screen
                gameActivity.show2Dices=false;             
            }
            // Written back so gameUtil.show2Dices agrees with the activity.
            gameUtil.show2Dices=gameActivity.show2Dices;
        }
        
        // The top background is still attached when hidden, so updateTopSprites can show it later.
        if(gameActivity.show2Dices==false){
            backgroundTop.setVisible(false);
        }
        
        // These helpers read hud, dpiRatio, topHeight and show2Dices set above;
        // createPlayerSprites also calls gameActivity.updatePlayerImage with
        // gameUtil.currentPlayerColour.
        this.createHUDBG();

        this.createPlayerSprites();

        this.createDice();

        this.createDiceGlow();

        this.createPlaneGlow();

        // Created hidden at (10,10) and handed to gameUtil; nothing in this class shows or moves
        // it.
        this.explosionSprite = new AnimatedSprite(10, 10,
                this.explosionTextureRegion);
        this.explosionSprite.setVisible(false);
        gameUtil.explosionSprite = this.explosionSprite;
        this.getChild(GameScene.LAYER_EXPLOSION).attachChild(this.explosionSprite);

        this.createAudioButton();

        this.createMessageSprites();

        // Layer 0 draws under the explosion layer regardless of the order in which children are
        // attached.
        this.getChild(LAYER_BACKGROUND).attachChild(background);        
        this.hud.getChild(GameScene.HUD_LAYER_BG).attachChild(backgroundTop);    
        // A HUD is drawn in screen coordinates on top of the scene, so the controls stay fixed
        // while the ZoomCamera zooms the board.
        camera.setHUD(this.hud);
        this.setTouchAreaBindingEnabled(true);
    }

    /**
     * Puts the bottom strip directly under the board: with screenWidth 480 and topHeight 123 its
     * top edge is at y = 603.
     */
    private void createHUDBG() {
        float tmpPositionX = 0;
        float tmpPositionY = screenWidth + topHeight;
        this.hudBgBottomSprite = new Sprite(tmpPositionX, tmpPositionY,
                this.hudBgBottomTextureRegion);
        this.hud.getChild(HUD_LAYER_BG).attachChild(hudBgBottomSprite); 
    }

    /**
     * Chooses the background by language and screen type: QVGA always gets game_bg_ldpi.jpg, and
     * both Chinese locales share the _cht images; e.g. simplified Chinese on HVGA returns
     * game_bg_mdpi_cht.jpg.
     */
    private String getGameBackgroundFileName() {
        // Locale.equals compares language, country and variant, so only zh_TW and zh_CN match; any
        // other Chinese locale takes the default branch.
        if (currentLocale
                .equals(Locale.TRADITIONAL_CHINESE)) {
            if (gameActivity.screenType == GameActivity.RES_QVGA)
                return "game_bg_ldpi.jpg";
            else if (gameActivity.screenType == GameActivity.RES_HVGA)
                return "game_bg_mdpi_cht.jpg";
            else if (gameActivity.screenType == GameActivity.RES_XLARGE_800)
                return "game_bg_800_cht.jpg";
            else
                return "game_bg_cht.jpg";

        } else if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
            if (gameActivity.screenType == GameActivity.RES_QVGA)
                return "game_bg_ldpi.jpg";
            else if (gameActivity.screenType == GameActivity.RES_HVGA)
                return "game_bg_mdpi_cht.jpg";
            else if (gameActivity.screenType == GameActivity.RES_XLARGE_800)
                return "game_bg_800_cht.jpg";
            else
                return "game_bg_cht.jpg";

        } else {
            if (gameActivity.screenType == GameActivity.RES_QVGA)
                return "game_bg_ldpi.jpg";
            else if (gameActivity.screenType == GameActivity.RES_HVGA)
                return "game_bg_mdpi.jpg";
            else if (gameActivity.screenType == GameActivity.RES_XLARGE_800)
                return "game_bg_800.jpg";
            else
                return "game_bg.jpg";
        }
    }

    /**
     * Builds a localised asset name: traditional Chinese appends _cht, simplified Chinese _chs,
     * and every other locale nothing; e.g. ("message_three_6s", ".png") under zh_TW gives
     * message_three_6s_cht.png.
     */
    private String getImageFileNameAccLocale(String fileName,String fileExtensionName) {
        if (currentLocale
                .equals(Locale.TRADITIONAL_CHINESE)) {
            return fileName + "_cht"+fileExtensionName;
        } else if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return fileName + "_chs"+fileExtensionName;
        } else
            return fileName + fileExtensionName;
    }

    /**
     * One hidden portrait per colour, all stacked at the same bottom-left spot so showing one
     * index shows that player; with screenWidth 480 and topHeight 123 the spot is (12, 615).
     */
    private void createPlayerSprites() {
        this.playerSprites = new Sprite[4];
        float positionX = 8 * dpiRatio;
        float positionY = screenWidth + topHeight + 8 * dpiRatio; 

        for (int i = 0; i < 4; i++) {
            this.playerSprites[i] = new Sprite(positionX,
                    positionY,
                    this.playerTextureRegions[i]);
            this.playerSprites[i].setVisible(false);
            this.hud.getChild(HUD_LAYER_DICE).attachChild(this.playerSprites[i]);
        }
        // The rotated top row exists only at or above RES_WVGA; on smaller screens
        // playerSpritesTop stays null.
        if (gameActivity.screenType >= GameActivity.RES_WVGA) {
            this.playerSpritesTop = new Sprite[4];
            // Top-right corner: x = 480 - 90 = 390 for screenWidth 480, y = 36, or a fixed 120 at
            // RES_XLARGE_800 and above.
            positionX = screenWidth - 60 * dpiRatio;
            positionY = 24 * dpiRatio;
            if(gameActivity.screenType>=GameActivity.RES_XLARGE_800){
                positionY=120;
            }
            for (int i = 0; i < 4; i++) {
                this.playerSpritesTop[i] = new Sprite(positionX,
                        positionY,
                        this.playerTextureRegions[i]);
                this.playerSpritesTop[i].setVisible(false);
                // Rotated 180 degrees about the sprite centre, mirroring the bottom portrait for
                // the opposite edge.
                this.playerSpritesTop[i].setRotation(180);
                this.hud.getChild(HUD_LAYER_DICE).attachChild(this.playerSpritesTop[i]);
            }
        }
        // Runs after both arrays are built and attached, passing the colour gameUtil currently
        // holds.
        gameActivity.updatePlayerImage(gameUtil.currentPlayerColour);
    }

    /**
     * The main dice is centred under the board; screenWidth / 2 is integer division, so for 480
     * and topHeight 123 it sits at x = 240 - 48 = 192, y = 480 + 123 + 7.5 = 610.5.
     */
    private void createDice() {
        float positionX = screenWidth / 2 - 32 * dpiRatio;
        float positionY = screenWidth + topHeight + 5 * dpiRatio;
        this.diceSprite = new AnimatedSprite(positionX, positionY, diceTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, 
                    float pTouchAreaLocalY) 
            {
                // Only a down event rolls, and only for a human current player; returning true for
                // every action means touches on the dice go no further.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    if (!playerUtil.isCurrentPlayerAI())
                        gameActivity.rollDice();
                }
                return true;
            }

        };
        this.hud.getChild(HUD_LAYER_DICE).attachChild(diceSprite);
        this.hud.registerTouchArea(diceSprite); 

        // The top dice keeps the same x with y = 15, or a fixed 100 at RES_XLARGE_800 and above,
        // and shares diceTextureRegion with the main dice.
        if (gameActivity.screenType >= GameActivity.RES_WVGA) {
            positionY = 10 * dpiRatio;
            if(gameActivity.screenType>=GameActivity.RES_XLARGE_800){
                positionY=100;
            }
            this.diceSpriteTop = new AnimatedSprite(positionX, positionY, this.diceTextureRegion) {
                @Override
                public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
                {
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                        if (!playerUtil.isCurrentPlayerAI()) {
                            // Besides the human check, the top dice rolls only while show2Dices is
                            // true, so it does nothing while the top controls are off even though
                            // its touch area stays registered.
                            if(  gameActivity.show2Dices){                    
                                gameActivity.rollDice();
                            }
                        }
                    }
                    return true;
                }

            };
            this.diceSpriteTop.setRotation(180f);
            this.hud.getChild(HUD_LAYER_DICE).attachChild(diceSpriteTop);
            this.hud.registerTouchArea(diceSpriteTop);                       
            if(gameActivity.show2Dices==false){
                diceSpriteTop.setVisible(false);            
            }
        }
        // Negative values are clamped to tile 0, e.g. -1 shows tile 0 and 4 shows tile 4; only the
        // main dice gets this frame.
        int showedStep = gameUtil.rolledNumber;
        if(showedStep<0)
            showedStep=0;        
        diceSprite.setCurrentTileIndex(showedStep);
        // The activity is given only the main dice sprite.
        gameActivity.setDiceSprites(diceSprite);
    }    

    /**
     * The glow is wider than the dice and sits behind it: for screenWidth 480 and topHeight 123 it
     * is at x = 240 - 80.25 = 159.75, y = 603 - 25.5 = 577.5. Both glow sprites share one tiled
     * region and are handed to gameUtil.
     */
    private void createDiceGlow() {
        float positionX = screenWidth / 2 - 53.5f * dpiRatio;
        float positionY = screenWidth + topHeight - 17 * dpiRatio;
        // Default top y is -15.75, slightly past the screen edge, replaced by 70 at RES_XLARGE_800
        // and above.
        float positionYTop = -10.5f * dpiRatio;
        this.diceGlowSprite = new AnimatedSprite(positionX, positionY, this.diceGlowTextureRegion);
        gameUtil.diceGlowSprite = this.diceGlowSprite;
        this.hud.getChild(GameScene.HUD_LAYER_DICE_GLOW).attachChild(diceGlowSprite);
        
        if (gameActivity.screenType >= GameActivity.RES_WVGA) {    
            if(gameActivity.screenType>=GameActivity.RES_XLARGE_800){
                positionYTop = 70f;
            }
            this.diceGlowSpriteTop = new AnimatedSprite(positionX, positionYTop,
                    this.diceGlowTextureRegion);
            gameUtil.diceGlowSpriteTop = this.diceGlowSpriteTop;
            this.hud.getChild(GameScene.HUD_LAYER_DICE_GLOW).attachChild(diceGlowSpriteTop);
            
            // With the top controls off the top glow is hidden and any running animation stopped;
            // nothing in this method starts it.
            if(gameActivity.show2Dices==false){                    
                diceGlowSpriteTop.setVisible(false);
                if (diceGlowSpriteTop.isAnimationRunning())
                    diceGlowSpriteTop.stopAnimation();
            } 
        } 
    }

    private void createPlaneGlow() {
        this.planeGlowSprites = new AnimatedSprite[4];
        for (int i = 0; i < 4; i++) {
            this.planeGlowSprites[i] = new AnimatedSprite(0, 0, this.planeGlowTextureRegions[i]);
            // Frame durations in milliseconds for tiles 0 to 6: frame 3 holds for 1500 ms and the
            // rest for 100 ms, a 2100 ms loop started here while the sprite is hidden.
            long animateTime[] = { 100, 100, 100, 1500, 100, 100, 100 };
            // animate(long[] pFrameDurations, int pFirstTileIndex, int
            // pLastTileIndex, boolean pLoop)
            this.planeGlowSprites[i].animate(animateTime, 0, 6, true);
            this.planeGlowSprites[i].setVisible(false);

            // Placed on the explosion layer above the background, all at (0,0); gameUtil receives
            // the whole array after the loop.
            this.getChild(GameScene.LAYER_EXPLOSION).attachChild(this.planeGlowSprites[i]);
        }
        gameUtil.planeGlowSprites = this.planeGlowSprites;
    }

    /**
     * Bottom-right toggle at x = 480 - 90 = 390, y = 610.5 for screenWidth 480 and topHeight 123;
     * a down event calls gameUtil.changeAudio.
     */
    private void createAudioButton() {
        float positionX = screenWidth - 60 * dpiRatio;
        float positionY = screenWidth + topHeight + 5 * dpiRatio;
        this.audioSprite = new AnimatedSprite(positionX, positionY, this.audioTextureRegion) {
            @Override
            public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {                    
                        gameUtil.changeAudio();                              
                }
                return true;
            }
        };
        // gameUtil keeps only the bottom audio sprite; the top copy is never handed over.
        gameUtil.audioSprite=this.audioSprite;
        this.hud.getChild(HUD_LAYER_DICE).
        attachChild(this.audioSprite);
        this.hud.registerTouchArea(audioSprite);
        
        if (gameActivity.screenType >= GameActivity.RES_WVGA) {

            // Top copy sits at the top-left, x = 12, y = 36 or 120 at RES_XLARGE_800 and above,
            // rotated like the other top controls.
            positionX = 8 * dpiRatio;
            positionY = 24 * dpiRatio;
            if(gameActivity.screenType>=GameActivity.RES_XLARGE_800){
                positionY=120;
            }
            this.audioSpriteTop = new AnimatedSprite(positionX, positionY, this.audioTextureRegion) {
                @Override
                public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, 
                        float pTouchAreaLocalY) 
                {
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {                        
                            // Ignored while show2Dices is false, matching the top dice.
                            if(  gameActivity.show2Dices){
                                gameUtil.changeAudio();                                    
                            }                        
                    }
                    return true;
                }
            };
            this.audioSpriteTop.setRotation(180f);
            this.hud.getChild(HUD_LAYER_DICE).
            attachChild(this.audioSpriteTop);
            this.hud.registerTouchArea(audioSpriteTop);
            
            if(gameActivity.show2Dices==false){
                this.audioSpriteTop.setVisible(false);
            }          
        }
        // Shows the muted frame on the bottom sprite only; the top sprite keeps tile 0 here.
        if (CommonUtil.isMute) {
            this.audioSprite.setCurrentTileIndex(1);
        } 
    }

    /**
     * Centres the messages on the board: for screenWidth 480 and topHeight 123 the centre is (240,
     * 363), less half the sprite's width and height.
     */
    private void createMessageSprites() {
        float positionX = screenWidth * 0.5f; // position at the center of the
                                              // screen
        float positionY = topHeight + screenWidth * 0.5f;
        // Created at (0,0) first because its size is needed to compute the centred position.
        this.msgBonusRollSprite = new Sprite(0, 0, this.msgBonusRollTextureRegion);

        positionX = positionX - msgBonusRollSprite.getWidth() * 0.5f;
        positionY = positionY - msgBonusRollSprite.getHeight() * 0.5f;
        this.msgBonusRollSprite.setPosition(positionX, positionY);
        this.msgBonusRollSprite.setVisible(false);
        this.hud.getChild(HUD_LAYER_DICE).
        attachChild(this.msgBonusRollSprite);

        // Reuses the position computed from the bonus-roll sprite's size, so it is centred exactly
        // only when both images have the same dimensions.
        this.msg36RolledSprite = new Sprite(0, 0, this.msg36RolledTextureRegion);
        this.msg36RolledSprite.setPosition(positionX, positionY);
        this.msg36RolledSprite.setVisible(false);
        this.hud.getChild(HUD_LAYER_DICE).
        attachChild(this.msg36RolledSprite);
    }

    /**
     * Shows only the sprite at colourIndex and hides the other three; an index outside 0 to 3
     * hides all four. The top array is touched only when shouldShowTopSprite is true, and it
     * exists only at or above RES_WVGA.
     */
    public void updatePlayerSprites(int colourIndex,boolean shouldShowTopSprite) {
        for (int i = 0; i < 4; i++) {
            if (i != colourIndex) {
                playerSprites[i].setVisible(false);
                if (shouldShowTopSprite)
                    playerSpritesTop[i].setVisible(false);
            } else {
                playerSprites[i].setVisible(true);
                if (shouldShowTopSprite)
                    playerSpritesTop[i].setVisible(true);
            }
        }
    }

    /**
     * Toggles the whole top set together; its top sprites are created only at or above RES_WVGA,
     * so it belongs to that screen range. Showing makes all four top portraits visible, not just
     * the current player's.
     */
    public void updateTopSprites(boolean shouldShowTopSprite) {
        if (shouldShowTopSprite) {
            backgroundTop.setVisible(true);
            diceSpriteTop.setVisible(true);
            audioSpriteTop.setVisible(true);
            diceGlowSpriteTop.setVisible(true);

            for (int i = 0; i < 4; i++) {
                playerSpritesTop[i].setVisible(true);
            }
        } else {
            backgroundTop.setVisible(false);
            diceSpriteTop.setVisible(false);
            // A running dice animation is stopped too, so the hidden dice does not keep cycling
            // frames.
            if (diceSpriteTop.isAnimationRunning())
                diceSpriteTop.stopAnimation();
            audioSpriteTop.setVisible(false);
            diceGlowSpriteTop.setVisible(false);

            for (int i = 0; i < 4; i++) {
                playerSpritesTop[i].setVisible(false);
            }
        }
    }

    /**
     * Display the message 3 consecutive 6s is rolled
     */
    public void threeConsecutiveSix() {

        // Set before the modifier is built, because the finish listener hides whatever
        // currentMsgSprite holds when the animation ends.
        this.currentMsgSprite = this.msg36RolledSprite;

        // A null modifier means building it threw; the same text is then shown as a short Toast
        // from R.string.msg_three_sixs.
        SequenceEntityModifier modifier = this.getMessageShapeModifier();
        if (modifier != null) {
            this.msg36RolledSprite.setVisible(true);
            this.msg36RolledSprite.registerEntityModifier(modifier);
        } else {
            Toast.makeText(gameActivity,gameActivity.getString(R.string.msg_three_sixs),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as threeConsecutiveSix for the bonus message, but the three-sixes message is
     * hidden first so the two do not overlap.
     */
    public void bonusRoll() {

        this.currentMsgSprite = this.msgBonusRollSprite;

        SequenceEntityModifier modifier = this.getMessageShapeModifier();
        if (modifier != null) {
            if (this.msg36RolledSprite.isVisible()) {
                this.msg36RolledSprite.setVisible(false);
            }
            this.msgBonusRollSprite.setVisible(true);
            this.msgBonusRollSprite.registerEntityModifier(modifier);
        } else {
            // something wrong display Toast
            Toast.makeText(gameActivity,gameActivity.getString(R.string.msg_bonus_roll),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh three-step animation on each call: a 0.5 s fade from alpha 0.5 to 1 while
     * scaling from 1 to 1.5, a 1.5 s hold, then a 1 s fade to 0 while scaling back to 1, 3 s in
     * total. Returns null only if construction throws.
     */
    private SequenceEntityModifier getMessageShapeModifier() {
        SequenceEntityModifier modifier = null;
        try {
            // AlphaModifier(float pDuration, float pFromAlpha, float
            // pToAlpha);
            AlphaModifier alphaModifierIn = new AlphaModifier(0.5f, 0.5f, 1f);
            AlphaModifier alphaModifierOut = new AlphaModifier(1f, 1f, 0f);
            // ScaleModifier(final float pDuration, final float
            // pFromScale,final float pToScale)
            ScaleModifier scaleModifierIn = new ScaleModifier(0.5f, 1f, 1.5f);
            ScaleModifier scaleModifierOut = new ScaleModifier(1f, 1.5f, 1f);

            msgShapeModifier = new SequenceEntityModifier(
                    new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierFinished(
                                IModifier<IEntity> modifier,
                                IEntity pShape) {
                            // currentMsgSprite is read when the sequence ends, not when it was
                            // built, so the sprite hidden is the one set by the latest
                            // threeConsecutiveSix or bonusRoll call.
                            if (GameScene.this.currentMsgSprite != null)
                                GameScene.this.currentMsgSprite.setVisible(false);
                        }
                    },
                    new ParallelEntityModifier(alphaModifierIn, scaleModifierIn),
                    new DelayModifier(1.5f),
                    new ParallelEntityModifier(alphaModifierOut, scaleModifierOut));
            // The finished modifier is removed from its sprite, so repeated messages do not pile
            // up modifiers.
            this.msgShapeModifier.setRemoveWhenFinished(true);
            modifier = this.msgShapeModifier;
        } catch (Exception e) {

        }
        // Null when construction failed, which both callers take as the cue to show a Toast.
        return modifier;
    }

}
