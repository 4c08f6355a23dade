/*
 * Routes touches on the battle scene. A press away from every tower slot closes the build menu. A
 * press on a skill button whose cooldown is zero starts dragging a build marker, and a press on
 * the next-wave icon calls the wave early for gold. While a drag is active, moves reposition the
 * marker and the release casts the skill, sets its cooldown and registers a SceneCooldownTimerOne
 * or SceneCooldownTimerTwo that counts it down each second. Touches that no drag consumes fall
 * through to Scene's own handling.
 */
package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

class GameTouchScene extends Scene {
    final MainGameActivity activity;

    GameTouchScene(MainGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        boolean pRet = true;
        float tx, ty;
        MainGameActivity a = this.activity;

        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
            ty = pSceneTouchEvent.getY();
            // x is mirrored against 480 and the axes are swapped, so ty is compared with tower x
            // and tx with tower y.
            tx = 480.0F - pSceneTouchEvent.getX();
            boolean onSlot = false;
            // A touch within 100 units of any slot counts as on a slot and leaves the menu as it
            // is.
            for (int i = 0; i < a.towers.length; i++) {
                if (Math.sqrt(Math.pow(ty - a.towers[i].x, 2) + Math.pow(tx - a.towers[i].y, 2)) < 100) {
                    onSlot = true;
                }
            }

            if (!onSlot) {
                // Closing the menu clears its touch areas and registers one build button per tower
                // again, so the slot buttons become tappable.
                if (a.buildMenu != null && a.buildMenu.menuVisible) {
                    a.buildMenu.setMenuVisible(false);
                    a.buildMenu.clearTouchAreas();
                    for (int i = 0; i < a.towers.length; i++) {
                        a.scene.registerTouchArea(a.buildButtons[i]);
                    }
                }
            }


            // Each hit test uses a 60-unit radius. The first two centres are only 70 apart, so the
            // circles overlap, and the first match in this chain wins.
            if (Math.sqrt(Math.pow(ty - 37.0F, 2) +
                    Math.pow(tx - 413.0F, 2)) < 60 &&
                    a.cooldowns[0] == 0) {
                // The marker is placed 60 below tx here and on every later move, so it keeps the
                // same offset from the finger.
                a.showBuildMarker(1, ty, tx - 60);
                a.dragging = true;
            } else if (Math.sqrt(Math.pow(ty - 107.0F, 2) +
                    Math.pow(tx - 413.0F, 2)) < 60 &&
                    a.cooldowns[1] == 0) {
                a.showBuildMarker(2, ty, tx - 60);
                a.dragging = true;
            } else if (Math.sqrt(Math.pow(ty - 670.0F, 2) +
                    Math.pow(tx - 420.0F, 2)) < 60 &&
                    a.hintShown) {
                a.soundPlayer.playSound(20);
                a.nextWaveIcon.setVisible(false);
                // The payout is 8% of the clock time skipped to one unit before the wave start. For
                // example, a table value of 10 with clock 20 gives (50 - 5 - 20) * 0.08 = 2
                // gold.
                float amount = (MainGameActivity.waveTimes[a.routeWalker.stage][a.routeWalker.mode][a.routeWalker.step * 2 + 1] * 5 - 5 - a.clock) * 0.08F;
                // The cast truncates, so 2.96 gives 2 gold.
                a.gold += (int) amount;
                // The clock is set to the same value that priced the payout, so the gold paid and
                // the time skipped match.
                a.clock = MainGameActivity.waveTimes[a.routeWalker.stage][a.routeWalker.mode][a.routeWalker.step * 2 + 1] * 5 - 5;
                a.hintShown = false;
            }

        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
            ty = pSceneTouchEvent.getY();
            tx = 480.0F - pSceneTouchEvent.getX();
            if (a.dragging) {
                a.buildMarker.moveTo(ty, tx - 60);
                a.buildMarker.update();
                // Returning here keeps drag moves away from the scene's other touch areas.
                return pRet;
            }
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
            ty = pSceneTouchEvent.getY();
            tx = 480.0F - pSceneTouchEvent.getX();
            // A release without a drag falls through to super, so ordinary buttons still get their
            // up event.
            if (a.dragging) {
                a.buildMarker.moveTo(ty, tx - 60);
                a.dragging = false;
                a.buildMarker.setActive(false);
                a.buildMarker.finish();
                if (a.buildMarker.mode == 1) {
                    // buttonIcons is indexed by mode minus one, so mode 1 restores the first icon
                    // to full colour.
                    a.buttonIcons[a.buildMarker.mode - 1].setColor(1, 1, 1);
                    // The cooldown for mode 1 shrinks as fighterNum grows: 80, then 70 at 4 or
                    // more, then 60 at 6 or more.
                    if (a.gameInfo.fighterNum >= 1) {
                        // With fighterNum at 1 or more, five meteors are scheduled at the release
                        // point instead of three.
                        a.scheduleMeteors(ty, tx - 60, 5);
                    } else {
                        a.scheduleMeteors(ty, tx - 60, 3);
                    }
                    if (a.gameInfo.fighterNum >= 6) {
                        a.cooldowns[0] = 60;
                    } else if (a.gameInfo.fighterNum >= 4) {
                        a.cooldowns[0] = 70;
                    } else {
                        a.cooldowns[0] = 80;
                    }
                    // The timer repeats every second. SceneCooldownTimerOne removes it at zero,
                    // and at zero the press check above passes again.
                    a.scene.registerUpdateHandler(new TimerHandler(1F, true, new SceneCooldownTimerOne(this)));
                } else if (a.buildMarker.mode == 2 && a.buildMarker.isOnRoad()) {
                    a.soundPlayer.playSound(7);
                    a.buttonIcons[a.buildMarker.mode - 1].setColor(1, 1, 1);
                    // Soldiers are sent only at fighterNum 0, 2, 5, 8, 11 and 15. Any other value
                    // still sets the cooldown but sends nobody.
                    if (a.gameInfo.fighterNum == 0) {
                        a.spawnSoldiers(ty, tx - 60, 0);
                    } else if (a.gameInfo.fighterNum == 2) {
                        a.spawnSoldiers(ty, tx - 60, 1);
                    } else if (a.gameInfo.fighterNum == 5) {
                        a.spawnSoldiers(ty, tx - 60, 2);
                    } else if (a.gameInfo.fighterNum == 8) {
                        a.spawnSoldiers(ty, tx - 60, 3);
                    } else if (a.gameInfo.fighterNum == 11) {
                        a.spawnSoldiers(ty, tx - 60, 4);
                    } else if (a.gameInfo.fighterNum == 15) {
                        a.spawnSoldiers(ty, tx - 60, 5);
                    }
                    // A fixed count of 10, so at one tick per second the button returns after
                    // about 10 seconds.
                    a.cooldowns[1] = 10;
                    a.scene.registerUpdateHandler(new TimerHandler(1F, true, new SceneCooldownTimerTwo(this)));
                } else if (a.buildMarker.mode == 3) {
                    // The rally point moves only when the target is both on the road and in range.
                    if (a.buildMarker.isOnRoad() && a.buildMarker.isInRange()) {
                        a.soundPlayer.playSound(22);
                        a.rallySprite.setPosition(ty - 10, tx - 70);
                        a.flameAnimation.setPosition(ty - 10, tx - 70);
                        a.rallySprite.setVisible(true);
                        a.flameAnimation.setVisible(true);
                        // The animation plays once at 80 ms per frame, and AnimationHideListener
                        // hides it and the rally sprite when it ends.
                        a.flameAnimation.animate(80, false, new AnimationHideListener(this));
                        a.buildMarker.tower.setRallyPoint(ty, tx - 60);
                    }
                    // Mode 3 assumes buildMenu is non-null, and it re-enables the slot touch
                    // areas whether or not the target was valid.
                    a.buildMenu.rangeIndicator.setVisible(false);
                    for (int i = 0; i < a.towers.length; i++) {
                        a.scene.registerTouchArea(a.buildButtons[i]);
                    }
                }
                // Every release of a drag returns here, valid target or not, so super never sees
                // it.
                return pRet;
            }
        }
        pRet = super.onSceneTouchEvent(pSceneTouchEvent);
        return pRet;
    }
}
