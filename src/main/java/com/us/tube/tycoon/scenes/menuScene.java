/*
 * Builds the game's main menu scene on AndEngine and decides at construction whether a returning
 * user skips it. The constructor hides the banner and native ad views and registers the scene with
 * resourceManager. It then runs defineButtons, which reads the local DataBase. A saved user id
 * jumps straight to the Game scene behind a LOADING cover; otherwise avatar sprites, a name field
 * and PLAY / MORE GAMES buttons are shown. The house-ad, survey and question overlays each
 * unregister the main buttons while up and re-register some of them when dismissed. Touch handlers
 * post their Android view and Toast work to the UI thread.
 */
package com.us.tube.tycoon.scenes;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.pollfish.main.PollFish;
import com.us.tube.tycoon.BaseScene;
import com.us.tube.tycoon.DataBase;
import com.us.tube.tycoon.R;
import com.us.tube.tycoon.manager.resourceManager;
import com.us.tube.tycoon.manager.sceneManager;
import com.us.tube.tycoon.network.AdNetwork;

import java.util.Locale;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class menuScene extends BaseScene {

    /**
     * The rectangles double as buttons: each overrides onAreaTouched, most grow on touch down and
     * act on touch up, and they respond only while registered as touch areas.
     */
    private Rectangle rPlay, rct_houseAds, rct, no, yes, rRemove,
            rMore, ok, close, login;
    /**
     * currentText starts as the name label inside login; the question boxes in doSuggest repoint
     * it at their own Text, and updateText writes to whichever it holds.
     */
    private Text noTxt, yesTxt, currentText;
    /**
     * Field initializers run in declaration order before the constructor body, so res must be set
     * before showHouseAds, houseAds and db read res.activity below.
     */
    resourceManager res = resourceManager.getInstance();
    sceneManager scene = sceneManager.getSceneInstance();
    /**
     * Request code passed when the account picker is started in showEULA; the picker's result
     * reaches the activity's onActivityResult under this value.
     */
    private static final int REQUEST_CODE_EMAIL = 1;
    /**
     * Layout size: (w / 2, h / 2) = (400, 240) is the screen centre, and y grows upward, since
     * welcome at h - 90 = 390 is placed above info at 240.
     */
    private int w = 800, h = 480;
    /**
     * Copy of the activity's flag taken when the scene is built; the close button later clears the
     * activity's flag but not this copy, which rMore keeps reading.
     */
    boolean showHouseAds = res.activity.houseAds;
    AdNetwork houseAds = res.activity.gethouseAdsNetwork();
    private Rectangle firstQ, send, later, secondQ, fullrct;
    private Text firstQ_txt, secondQ_txt;
    /**
     * Kept as a field so the save callback in the send button can read the object id after the
     * background save.
     */
    private ParseObject Message;
    /**
     * 0 means no avatar picked yet; the avatar touches set 1 to 7 and PLAY refuses to start while
     * it is 0.
     */
    private int avatarSelected = 0;
    /**
     * Trimmed text from updateText; PLAY accepts 2 to 19 characters.
     */
    private String nameSelected = "";
    /**
     * True when the database already holds a user; the menu controls are then built but not
     * attached, and a LOADING cover is shown instead.
     */
    private boolean doNotAttach = false;
    boolean rotationPositive = true;
    private DataBase db = new DataBase(res.activity);
    /**
     * Target URI shared by the runnables of rMore and ok; each reads it when it runs on the UI
     * thread, after the engine thread has set it.
     */
    private String link;
    private Sprite sHardPlay, sMediumPlay;
    /**
     * One-shot 5-second timer, created only when house ads are off.
     */
    private TimerHandler countdown;

    public menuScene() {
        // Both calls post their view change to the UI thread rather than touching the views from
        // here.
        setAdInvisible();
        setNativeInvisible();
        // Hands this instance to resourceManager so code holding the manager can reach the menu.
        res.registerMenuScene(this);
        defineBackground();
        // defineButtons must come before showHouseAds: it creates rRemove, rPlay and rMore, which
        // showHouseAds attaches or unregisters.
        defineButtons();
        if (showHouseAds) {
            showHouseAds(houseAds);
        } else {
            // Without house ads a 5-second TimerHandler is started instead; its callback
            // unregisters the handler so it runs once.
            countdown = new TimerHandler(5, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // check for timer
                    unregisterUpdateHandler(countdown);
                    boolean surveyReceived = res.activity.surveyReceived;
                }
            });
            // Registering with the scene lets the engine's update loop drive the timer, so the 5
            // seconds count from here.
            registerUpdateHandler(countdown);
        }
    }

    // ///////////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////////
    @Override
    public void onBackKeyPressed() {
        // A back press only overlays a 2x-scaled sprite at the screen centre labelled "closing . .
        // ."; this handler does not change the scene itself, and each press attaches another copy.
        final Sprite exit = new Sprite(400, 240, res.playTxte, res.vbo);
        Text closingTxt = new Text(exit.getWidth() / 2, exit.getHeight() / 2,
                res.menuFont, "closing . . .", res.vbo);
        exit.attachChild(closingTxt);
        attachChild(exit);
        exit.setScale(2);
    }

    public void defineBackground() {
        // The background sprite is centred at (400, 240), matching the 800x480 layout.
        Sprite background = new Sprite(400, 240, res.backgroundTxte, res.vbo);
        SpriteBackground spriteBG = new SpriteBackground(background);
        setBackground(spriteBG);
    }

    public void defineButtons() {

        // The database is opened before the user queries and closed after the branch, before any
        // sprite is built.
        db.open();
        // Only ids other than -1 and 0 count as a returning user.
        if (db.getUserId() != -1 && db.getUserId() != 0) {
            doNotAttach = true;
            // A test read of the user row: if getUser throws, addNewFields runs before the second
            // getUser below.
            try {
                db.getUser().close();
            } catch (Exception e1) {
                db.addNewFields();
            }
            Cursor cur = db.getUser();
            // Columns 10 and 11 of the first user row give the saved name and avatar number; with
            // no row, resourceManager keeps its current values.
            if (cur.moveToFirst()) {
                res.nameSelected = cur.getString(10);
                res.avatarSelected = cur.getInt(11);
            }
            cur.close();

            // A returning user goes straight to Game through loadAndCreateGameScene(2) on the UI
            // thread; the controls below are still built but stay detached.
            res.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scene.setNameScene("Game");
                    scene.loadAndCreateGameScene(2);
                }
            });
            // A separate post loads the activity's mInterstitial only when getAds() returns true.
            res.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resourceManager.getInstance().activity.getAds()) {
                        resourceManager.getInstance().activity.mInterstitial.load();
                    }
                }
            });
        } else {
            // New user: isIntro is set on resourceManager and the menu controls are attached
            // below.
            res.isIntro = true;
            doNotAttach = false;
        }
        db.close();

        // avatar selection
        Text selectAvatar = new Text(w / 2, 435, res.houseAdsFont2,
                "SELECT YOUR AVATAR", res.vbo);

        // Avatar sprites sit in a row at y = 330, x = 100 to 700 in steps of 100, and set numbers
        // 1 to 7 in that order; for example avatar4 at x = 500 sets 5.
        final Sprite male = new Sprite(100, 330, res.p10Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Touch down enlarges to 1.5x; touch up records the choice in both this scene and
                // resourceManager, then shrinks back to the 0.8x starting scale set below.
                // Returning true consumes the event.
                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    avatarSelected = 1;
                    res.avatarSelected = 1;
                    this.setScale(0.8f);
                }
                return true;
            }
        };

        final Sprite female = new Sprite(200, 330, res.p12Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    res.avatarSelected = 2;
                    avatarSelected = 2;
                    this.setScale(0.8f);
                }
                return true;
            }
        };

        // From here the sprites return to scale 1 on release, since only male and female start at
        // 0.8.
        final Sprite avatar2 = new Sprite(300, 330, res.p17Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    res.avatarSelected = 3;
                    avatarSelected = 3;
                    this.setScale(1f);
                }
                return true;
            }
        };

        final Sprite avatar3 = new Sprite(400, 330, res.p18Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    res.avatarSelected = 4;
                    avatarSelected = 4;
                    this.setScale(1f);
                }
                return true;
            }
        };

        final Sprite avatar4 = new Sprite(500, 330, res.p19Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    res.avatarSelected = 5;
                    avatarSelected = 5;
                    this.setScale(1f);
                }
                return true;
            }
        };

        final Sprite avatar5 = new Sprite(600, 330, res.p20Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    res.avatarSelected = 6;
                    avatarSelected = 6;
                    this.setScale(1f);
                }
                return true;
            }
        };

        final Sprite avatar6 = new Sprite(700, 330, res.p21Txte, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.5f);
                } else if (pSceneTouchEvent.isActionUp()) {
                    res.avatarSelected = 7;
                    avatarSelected = 7;
                    this.setScale(1f);
                }
                return true;
            }
        };

        // Only the first two avatars are shrunk at start; the other five keep scale 1.
        male.setScale(0.8f);
        female.setScale(0.8f);
        // set attachment
        if (!doNotAttach) {
            // attach avatar
            this.attachChild(selectAvatar);
            // Sprites must be both attached and registered: attaching draws them, and registering
            // routes touches to onAreaTouched.
            this.attachChild(male);
            this.attachChild(female);
            this.attachChild(avatar2);
            this.attachChild(avatar3);
            this.attachChild(avatar4);
            this.attachChild(avatar5);
            this.attachChild(avatar6);
            registerTouchArea(male);
            registerTouchArea(female);
            registerTouchArea(avatar2);
            registerTouchArea(avatar3);
            registerTouchArea(avatar4);
            registerTouchArea(avatar5);
            registerTouchArea(avatar6);
        }

        // PLAY spans the full 800 width with its centre at y = 240 - 200 = 40, so it covers the
        // bottom strip from y = -10 to 90.
        rPlay = new Rectangle(w / 2, ((h / 2) - 200), w, 100f, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pTouchEvent.isActionDown()) {
                    setScale(1.5f);
                } else if (pTouchEvent.isActionUp()) {

                    // Checks run in order: avatar first, then name length. "Al" starts the game,
                    // while "A", an empty name or a 20-character name shows the length Toast.
                    if (avatarSelected != 0) {
                        if (nameSelected.length() > 1
                                && nameSelected.length() < 20) {
                            res.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The name EditText is hidden in the same UI-thread post that
                                    // switches to the Game scene.
                                    resourceManager.getInstance().edText.setVisibility(View.INVISIBLE);
                                    scene.setNameScene("Game");
                                    scene.loadAndCreateGameScene(2);
                                }
                            });
                        } else {
                            res.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(res.activity, "Name too long or too short", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } else {
                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(res.activity, "Please, select an avatar", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // Scale is reset on every release, whether the game starts or a Toast is
                    // shown.
                    setScale(1f);
                }
                return true;
            }
        };
        // MORE GAMES sits at (650, 80), at the bottom right.
        rMore = new Rectangle(650, 80, 200, 80, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pTouchEvent.isActionDown()) {
                    setScale(1.5f);
                } else if (pTouchEvent.isActionUp()) {

                    // Uses the showHouseAds copy from construction: when true it opens
                    // houseAds.getLink() with ACTION_VIEW, otherwise it asks fbInterstitial to
                    // load an ad.
                    if (showHouseAds) {
                        link = houseAds.getLink();
                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If no app handles the URI, startActivity throws
                                // ActivityNotFoundException, which is caught and reported with a
                                // Toast.
                                try {
                                    res.activity.startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(link)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    Toast.makeText(res.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } else {
                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                res.activity.fbInterstitial.loadAd();
                            }
                        });
                    }
                    setScale(1f);
                }
                return true;
            }
        };
        //create and manage login controls
        login = new Rectangle(w / 2, 200, 400, 100, res.vbo) {
            // A white 400x100 field at (400, 200); releasing it makes the activity's edText
            // visible for typing.
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    this.setScale(1f);
                    // show edittext
                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourceManager.getInstance().edText.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return true;
            }
        };
        // Built with a long padded string so the Text reserves enough characters for later names,
        // then replaced by the short prompt; an AndEngine Text cannot show more characters than it
        // was created with.
        currentText = new Text(login.getWidth() / 2, login.getHeight() / 2,
                res.houseAdsFont,
                "Insert your name here                                                                                  ",
                res.vbo);
        currentText.setText("Insert your name here");
        currentText.setScale(1.2f);

        // Black text on the white login field.
        currentText.setColor(0f, 0f, 0f);
        login.setColor(1f, 1f, 1f);
        // login is built in both cases but attached and registered only for a new user.
        if (!doNotAttach) {
            attachChild(login);
            registerTouchArea(login);
        }

        // The label is attached to login even when login itself stays detached.
        login.attachChild(currentText);

        // Built here but attached only by showHouseAds or PollFish; releasing it opens the survey
        // offer again.
        rRemove = new Rectangle(600, 65, 400, 130, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pTouchEvent.isActionDown()) {
                    setScale(1.5f);
                } else if (pTouchEvent.isActionUp()) {
                    setScale(1f);
                    PollFish();
                }
                return true;
            }
        };
        // Colours are set before the attach check, so they hold however the buttons are later
        // shown.
        rPlay.setColor(0.80f, 0.10980392f, 0.13333334f);
        rMore.setColor(0.85f, 0.99f, 0.09f);
        // PLAY and MORE GAMES are attached and registered here only for a new user.
        if (!doNotAttach) {
            attachChild(rPlay);
            registerTouchArea(rPlay);
            attachChild(rMore);
            registerTouchArea(rMore);
        }
        Text playTxt = new Text(rPlay.getWidth() / 2, rPlay.getHeight() / 2,
                res.houseAdsFont2,
                "P L A Y", res.vbo);
        playTxt.setScale(1.2f);
        rPlay.attachChild(playTxt);

        Text rMoretxt = new Text(rMore.getWidth() / 2, rMore.getHeight() / 2,
                res.menuFont, "MORE GAMES", res.vbo);
        rMoretxt.setColor(Color.BLACK);
        rMore.attachChild(rMoretxt);

        // Returning user: a full-screen red rectangle with a white LOADING label covers the screen
        // while the Game scene is created. This local rct is separate from the rct field used by
        // PollFish.
        if (doNotAttach) {
            Rectangle rct = new Rectangle(400, 240, w, h, res.vbo);
            rct.setColor(0.80f, 0.09803922f, 0.12156863f, 1f);
            attachChild(rct);
            Text loading = new Text(rct.getWidth() / 2, rct.getHeight() / 2,
                    res.menuFontPlay,
                    "LOADING . . .", res.vbo);
            rct.attachChild(loading);
            loading.setColor(Color.WHITE);
        }
    }

    @Override
    public sceneManager.sceneType getSceneType() {
        // Returns null, so no sceneType is reported for the menu.
        return null;
    }

    @Override
    public void disposeScene() {
    }

    /**
     * Opens a question form over the menu. Main-button touches are cut first; then an 85% opaque
     * black cover holds SEND and EXIT at y = 480 / 11.2 ≈ 42.9, and two input boxes at y ≈ 342.9
     * and ≈ 208.7. SEND reads firstQ_txt and secondQ_txt, which are created at the end of this
     * method, before any touch can arrive.
     */
    private void doSuggest() {
        this.unRegisterTouchAreas();

        fullrct = new Rectangle(w / 2, h / 2, w, h, res.vbo);
        fullrct.setColor(0.0f, 0.0f, 0.0f, 0.85f);
        this.attachChild(fullrct);

        send = new Rectangle((w / 2) - 250, fullrct.getHeight() / 11.2f, 250,
                100, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.2f);
                }
                // Validation order: first prompt still showing, second prompt still showing, first
                // text over 60 characters, second over 60. The first failure shows its Toast and
                // stops; a 61-character first choice gets "First choice too long".
                if (pSceneTouchEvent.isActionUp()) {
                    //check first choice length  && check content
                    if (firstQ_txt.getText().toString().contentEquals("Insert first")) {
                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(res.activity, "Fill the first choice", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (secondQ_txt.getText().toString().contentEquals("Insert second")) {
                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(res.activity, "Fill the second choice", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (firstQ_txt.getText().toString().length() > 60) {
                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(res.activity, "First choice too long", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (secondQ_txt.getText().toString().length() > 60) {
                        resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(res.activity, "Second choice too long", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {

                        // send question
                        res.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(res.activity, "Question sent! Status: Pending approval", Toast.LENGTH_LONG).show();
                            }
                        });
                        // The Parse class is picked from the device language: "es" and "pt" have
                        // their own classes, and every other language goes to preguntasEN.
                        if (Locale.getDefault().getLanguage().contentEquals("es")) {
                            Message = new ParseObject("preguntas");
                        } else if (Locale.getDefault().getLanguage().contentEquals("pt")) {
                            Message = new ParseObject("preguntasPT");
                        } else {
                            Message = new ParseObject("preguntasEN");
                        }
                        Message.put("first", firstQ_txt.getText().toString());
                        Message.put("second", secondQ_txt.getText().toString());

                        // The save runs in the background; on success the new object id is stored
                        // through db.setRanking with value 1, and any exception from that write is
                        // ignored. On failure nothing is stored.
                        Message.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    db.open();
                                    try {
                                        db.setRanking(Message.getObjectId(), 1);
                                    } catch (Exception e1) {

                                    }
                                    db.close();
                                }
                            }
                        });
                        // The form closes as soon as the save is started; neither the close nor
                        // the Toast above waits for the callback.
                        removeSuggest();
                    }
                    setScale(1f);
                }
                return true;
            }
        };
        // SEND label; this local yesTxt is separate from the field of the same name.
        final Text yesTxt = new Text(send.getWidth() / 2, send.getHeight() / 2,
                res.menuFont, "SEND", res.vbo);
        yesTxt.setScale(0.6f);
        send.attachChild(yesTxt);
        send.setColor(0.47f, 0.40f, 1);
        fullrct.attachChild(send);
        registerTouchArea(send);

        // EXIT mirrors SEND 250 units right of centre and only closes the form.
        later = new Rectangle((w / 2) + 250, fullrct.getHeight() / 11.2f, 250,
                100, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    this.setScale(1f);
                    removeSuggest();
                }
                return true;
            }
        };
        final Text noTxt = new Text(later.getWidth() / 2,
                later.getHeight() / 2, res.menuFont, "EXIT", res.vbo);
        noTxt.setScale(0.6f);
        later.attachChild(noTxt);
        later.setColor(0.47f, 0.40f, 1);
        fullrct.attachChild(later);
        registerTouchArea(later);

        // First input box: releasing it points currentText at firstQ_txt and shows edText, so the
        // next updateText call writes into this box.
        firstQ = new Rectangle(w / 2, fullrct.getHeight() / 1.4f, 650,
                150, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    this.setScale(1f);
                    currentText = firstQ_txt;
                    // show edittext
                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourceManager.getInstance().edText.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return true;
            }
        };
        firstQ.setColor(0.51f, 0.09f, 0.09f);
        fullrct.attachChild(firstQ);
        registerTouchArea(firstQ);

        // The padded placeholder reserves Text capacity; the visible prompt "Insert first" is what
        // SEND treats as unfilled.
        firstQ_txt = new Text(firstQ.getWidth() / 2, firstQ.getHeight() / 2,
                res.menuFont,
                "                                                                                         ",
                res.vbo);
        firstQ_txt.setText("Insert first");

        firstQ_txt.setScale(0.6f);
        firstQ.attachChild(firstQ_txt);

        // Second input box, lower on the form at y ≈ 208.7.
        secondQ = new Rectangle(w / 2, fullrct.getHeight() / 2.3f, 650,
                150, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    // Unlike firstQ, this box shows edText2 rather than edText, and updateText
                    // then targets secondQ_txt.
                    currentText = secondQ_txt;
                    // show edittext
                    resourceManager.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourceManager.getInstance().edText2.setVisibility(View.VISIBLE);
                        }
                    });
                    this.setScale(1f);
                }
                return true;
            }
        };
        secondQ.setColor(0.47f, 0.40f, 1);
        fullrct.attachChild(secondQ);
        registerTouchArea(secondQ);

        secondQ_txt = new Text(secondQ.getWidth() / 2, secondQ.getHeight() / 2,
                res.menuFont,
                "                                                                                         ",
                res.vbo);
        secondQ_txt.setText("Insert second");
        secondQ_txt.setScale(0.6f);
        secondQ.attachChild(secondQ_txt);
    }

    /**
     * Trims the input and writes it to resourceManager.nameSelected, the nameSelected field and
     * whichever Text currentText holds; for example "  Ana " becomes "Ana" in all three. The name
     * fields are written even when currentText is a question box.
     */
    public void updateText(String s) {
        String str = s.trim();
        res.nameSelected = str;
        currentText.setText(str);
        nameSelected = str;
    }

    /**
     * House-ad overlay. The remove-ads button is added first, only when the activity reports a
     * received survey and the button has no parent yet.
     */
    public void showHouseAds(AdNetwork houseAdsNetwork) {
        //show adsRemover button
        if (!rRemove.hasParent() && res.activity.surveyReceived) {
            this.attachChild(rRemove);
            registerTouchArea(rRemove);
            rRemove.attachChild(new Text(rRemove.getWidth() / 2, rRemove.getHeight() / 2,
                    res.menuFont,
                    "remove ads", res.vbo));
            rRemove.setColor(0.57f, 0.40f, 1);
        }
        // Main buttons stop taking touches while the overlay is up; removeHouseAds gives back PLAY
        // and MORE GAMES.
        unRegisterTouchAreas();

        rct_houseAds = new Rectangle(400, 240, w, h, res.vbo);
        rct_houseAds.setColor(0, 0, 0, 0.9f);

        // The first getLink result is overwritten by the switch: nextInt(3) + 1 gives 1 to 3,
        // picking getLink, getImg or getImg2 with equal odds; for example 2 sets link to getImg().
        link = houseAdsNetwork.getLink();
        Random r = new Random();
        int randomAd = r.nextInt(3) + 1;

        switch (randomAd) {
            case 1:
                link = houseAdsNetwork.getLink();
                break;
            case 2:
                link = houseAdsNetwork.getImg();
                break;
            case 3:
                link = houseAdsNetwork.getImg2();
                break;
        }
        // Texts from string resources, laid out top to bottom at y = 390, 360 and 240.
        Text welcome = new Text(w / 2, h - 90, res.menuFont,
                res.activity.getResources().getString(R.string.welcome), res.vbo);
        Text appName = new Text(w / 2, h - 120, res.menuFont,
                res.activity.getResources().getString(R.string.app_name),
                res.vbo);
        appName.setColor(1f, 0.5f, 1f);
        Text info = new Text(w / 2, h / 2, res.menuFont,
                res.activity.getResources().getString(R.string.houseAds), res.vbo);
        // House ad popup
        rct_houseAds.attachChild(welcome);
        rct_houseAds.attachChild(appName);
        rct_houseAds.attachChild(info);

        // OK opens the chosen link with ACTION_VIEW on the UI thread and leaves the overlay up.
        ok = new Rectangle(w / 2, rct_houseAds.getHeight() / 11.2f, 250,
                100, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    ok.setScale(1.2f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    ok.setScale(1f);
                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                res.activity.startActivity(new Intent(
                                        Intent.ACTION_VIEW, Uri
                                        .parse(link)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Toast.makeText(res.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                return true;
            }
        };
        final Text yesTxt = new Text(ok.getWidth() / 2, ok.getHeight() / 2,
                res.menuFont, "OK", res.vbo);
        yesTxt.setScale(0.6f);
        ok.attachChild(yesTxt);
        ok.setColor(1f, 0.5f, 0);

        // A 30x30 X at the top right, (750, 430). Release closes the overlay and clears the
        // activity's houseAds flag; if a survey has been received, it then opens the survey offer.
        close = new Rectangle(w - 50, h - 50, 30, 30, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    removeHouseAds();
                    res.activity.houseAds = false;
                    if (res.activity.surveyReceived) {
                        PollFish();
                    }
                }
                return true;
            }
        };
        final Text noTxt = new Text(close.getWidth() / 2,
                close.getHeight() / 2, res.menuFont, "X", res.vbo);
        noTxt.setScale(0.6f);
        close.attachChild(noTxt);
        close.setColor(1f, 0.5f, 0);

        // The cover is attached before OK and X so the buttons draw above it.
        this.attachChild(rct_houseAds);
        this.attachChild(ok);
        this.attachChild(close);
        registerTouchArea(ok);
        registerTouchArea(close);
    }

    /**
     * Cuts touches to PLAY, MORE GAMES and remove-ads; it is called before each overlay is shown.
     */
    private void unRegisterTouchAreas() {
        unregisterTouchArea(rPlay);
        unregisterTouchArea(rMore);
        unregisterTouchArea(rRemove);
    }

    /**
     * Undoes showHouseAds; unlike removeSurveyAdvice, it does not re-register rRemove.
     */
    private void removeHouseAds() {
        this.detachChild(rct_houseAds);
        this.detachChild(ok);
        this.detachChild(close);
        unregisterTouchArea(ok);
        unregisterTouchArea(close);
        registerTouchArea(rPlay);
        registerTouchArea(rMore);
    }

    /**
     * Detaching fullrct removes the whole form, since its buttons and boxes are children of it;
     * their touch areas are removed one by one because registration is held by the scene.
     */
    private void removeSuggest() {
        this.detachChild(fullrct);
        this.detachChild(later);
        this.detachChild(send);
        this.detachChild(firstQ);
        this.detachChild(secondQ);
        unregisterTouchArea(later);
        unregisterTouchArea(send);
        unregisterTouchArea(firstQ);
        unregisterTouchArea(secondQ);
        registerTouchArea(rPlay);
        registerTouchArea(rMore);
    }

    /**
     * Survey offer. The remove-ads button is attached only while it has no parent, so repeated
     * calls do not add a second label.
     */
    private void PollFish() {
        //show adsRemover button
        if (!rRemove.hasParent()) {
            this.attachChild(rRemove);
            registerTouchArea(rRemove);

            rRemove.attachChild(new Text(rRemove.getWidth() / 2, rRemove.getHeight() / 2,
                    res.menuFont,
                    "REMOVE ADS", res.vbo));
            rRemove.setColor(0.37f, 0.70f, 1);
        }

        // Cuts main touches, then shows an 80% opaque cover with the survey2 text and OK / X
        // buttons.
        this.unRegisterTouchAreas();

        rct = new Rectangle(400, 240, w, h, res.vbo);
        rct.setColor(0, 0, 0, 0.8f);

        Text info = new Text(w / 2, h / 2, res.menuFont,
                res.activity.getResources().getString(R.string.survey2), res.vbo);
        info.setScale(1.2f);
        rct.attachChild(info);

        // OK closes the offer and calls PollFish.show() on the UI thread.
        yes = new Rectangle(w / 2, 50, 250, 100, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    removeSurveyAdvice();
                    res.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PollFish.show();
                        }
                    });
                }
                return true;
            }
        };
        final Text yesTxt = new Text(yes.getWidth() / 2, yes.getHeight() / 2,
                res.menuFont, "OK", res.vbo);
        yes.attachChild(yesTxt);
        yes.setColor(1f, 0.5f, 0);

        // X at (750, 430) only closes the offer.
        no = new Rectangle(w - 50, rct.getHeight() - 50, 30, 30, res.vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    removeSurveyAdvice();
                }
                return true;
            }
        };
        final Text noTxt = new Text(no.getWidth() / 2, no.getHeight() / 2,
                res.menuFont, "X", res.vbo);
        no.attachChild(noTxt);
        no.setColor(1f, 0.5f, 0);

        // The cover is attached before its buttons so they draw on top.
        this.attachChild(rct);
        this.attachChild(yes);
        this.attachChild(no);
        registerTouchArea(yes);
        registerTouchArea(no);
    }

    /**
     * Closes the survey offer and restores PLAY, MORE GAMES and remove-ads. yes is not detached;
     * it is moved to (10, 636), above the 480-high layout, dimmed to 0.6 alpha, and stays
     * registered.
     */
    private void removeSurveyAdvice() {
        this.detachChild(rct);
        yes.setPosition(10, 636);
        yes.setAlpha(0.6f);
        this.detachChild(no);
        unregisterTouchArea(no);
        registerTouchArea(rPlay);
        registerTouchArea(rMore);
        registerTouchArea(rRemove);
    }

    /**
     * Re-registers PLAY and MORE GAMES only.
     */
    private void registerTouchAreas() {
        registerTouchArea(rPlay);
        registerTouchArea(rMore);
    }

    /**
     * The Dialog is built directly here rather than posted, so this must be called from the UI
     * thread.
     */
    public void showEULA() {
        final Dialog about = new Dialog(res.activity);
        about.setContentView(R.layout.eula);
        Button Accept = (Button) about.findViewById(R.id.accept_);
        Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept opens the account chooser limited to "com.google" accounts. If no
                // activity handles it, the exception is ignored; insertEULA(999) is recorded
                // either way before the dialog closes.
                try {
                    Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                            new String[]{"com.google"}, false, null,
                            null, null, null);
                    res.activity.startActivityForResult(intent, REQUEST_CODE_EMAIL);
                } catch (ActivityNotFoundException e) {
                }
                db.open();
                db.insertEULA(999);
                db.close();
                about.dismiss();
            }
        });
        Button Decline = (Button) about.findViewById(R.id.decline_);
        Decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog without an EULA record, so it is asked again on the
                // next start.
                about.dismiss();
            }
        });
        about.show();
    }

    /**
     * Hides moPubView from the UI thread.
     */
    public void setAdInvisible() {
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resourceManager.getInstance().moPubView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Posts the native container's visibility change to the UI thread.
     */
    public void setNativeVisible() {
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resourceManager.getInstance().nativeAdContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setNativeInvisible() {
        res.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets this run before nativeAdContainer exists.
                if (resourceManager.getInstance().nativeAdContainer != null) {
                    resourceManager.getInstance().nativeAdContainer
                            .setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
