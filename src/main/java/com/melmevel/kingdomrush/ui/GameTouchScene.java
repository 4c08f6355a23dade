package com.melmevel.kingdomrush.ui;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Handles ACTION_DOWN, ACTION_MOVE and ACTION_UP for the battle screen, working in coordinates
 * rotated to match the 90° scene.
 */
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
            // Touch coordinates are converted into the rotated scene space: tx = 480 - x, with x
            // and y swapped in the distance tests below.
            tx = 480.0F - pSceneTouchEvent.getX();
            boolean onSlot = false;
            for (int i = 0; i < a.slots.length; i++) {
                // A touch within 100 units of any slot centre counts as a slot touch.
                if (Math.sqrt(Math.pow(ty - a.slots[i].centerY, 2) + Math.pow(tx - a.slots[i].centerX, 2)) < 100) {
                    onSlot = true;
                }
            }

            if (!onSlot) {
                // Tapping away from every slot closes the open selection and re-registers all slot
                // touch areas.
                if (a.selectedSlot != null && a.selectedSlot.selected) {
                    a.selectedSlot.setSelected(false);
                    a.selectedSlot.clearSelection();
                    for (int i = 0; i < a.slots.length; i++) {
                        a.scene.registerTouchArea(a.slotAreas[i]);
                    }
                }
            }


            // Each button is hit-tested against a radius of 60 around its centre. A drag starts
            // only when that option's cooldown has reached 0.
            if (Math.sqrt(Math.pow(ty - 37.0F, 2) +
                    Math.pow(tx - 413.0F, 2)) < 60 &&
                    a.cooldowns[0] == 0) {
                // The drag position is offset by -60 in tx, and the same offset is applied in MOVE
                // and UP.
                a.startDrag(1, ty, tx - 60);
                a.dragging = true;
            } else if (Math.sqrt(Math.pow(ty - 107.0F, 2) +
                    Math.pow(tx - 413.0F, 2)) < 60 &&
                    a.cooldowns[1] == 0) {
                a.startDrag(2, ty, tx - 60);
                a.dragging = true;
            } else if (Math.sqrt(Math.pow(ty - 670.0F, 2) +
                    Math.pow(tx - 420.0F, 2)) < 60 &&
                    a.upgradeReady) {
                a.soundPlayer.playSound(20);
                a.upgradeIcon.setVisible(false);
                // The payout is 8% of the change in cost-table value since the last claim. For
                // example, a table value of 10 with lastBonus 20 gives (50 - 5 - 20) * 0.08 = 2
                // gold.
                float amount = (MainGameActivity.costTable[a.levelState.stageIndex][a.levelState.waveIndex][a.levelState.slotIndex * 2 + 1] * 5 - 5 - a.lastBonus) * 0.08F;
                a.gold += (int) amount;
                a.lastBonus = MainGameActivity.costTable[a.levelState.stageIndex][a.levelState.waveIndex][a.levelState.slotIndex * 2 + 1] * 5 - 5;
                a.upgradeReady = true;
            }

        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
            ty = pSceneTouchEvent.getY();
            tx = 480.0F - pSceneTouchEvent.getX();
            if (a.dragging) {
                a.dragHandler.moveTo(ty, tx - 60);
                a.dragHandler.update();
                // While a drag is active, the event is consumed so the slot touch areas do not
                // also receive it.
                return pRet;
            }
        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
            ty = pSceneTouchEvent.getY();
            tx = 480.0F - pSceneTouchEvent.getX();
            if (a.dragging) {
                a.dragHandler.moveTo(ty, tx - 60);
                a.dragging = false;
                a.dragHandler.setActive(false);
                a.dragHandler.finish();
                if (a.dragHandler.mode == 1) {
                    a.optionSprites[a.dragHandler.mode - 1].setColor(1, 1, 1);
                    // The cooldown for mode 1 shrinks as builtCount grows: 80, then 70 at 4 or
                    // more, then 60 at 6 or more.
                    if (a.buildState.builtCount >= 1) {
                        a.placeTower(ty, tx - 60, 5);
                    } else {
                        a.placeTower(ty, tx - 60, 3);
                    }
                    if (a.buildState.builtCount >= 6) {
                        a.cooldowns[0] = 60;
                    } else if (a.buildState.builtCount >= 4) {
                        a.cooldowns[0] = 70;
                    } else {
                        a.cooldowns[0] = 80;
                    }
                    // A 1-second repeating timer counts the cooldown down to 0 and then removes
                    // itself.
                    a.scene.registerUpdateHandler(new TimerHandler(1F, true, new SceneCooldownTimerOne(this)));
                } else if (a.dragHandler.mode == 2 && a.dragHandler.isValidTarget()) {
                    a.soundPlayer.playSound(7);
                    a.optionSprites[a.dragHandler.mode - 1].setColor(1, 1, 1);
                    // An upgrade happens only at builtCount 0, 2, 5, 8, 11 and 15. Any other value
                    // still sets the cooldown but upgrades nothing.
                    if (a.buildState.builtCount == 0) {
                        a.upgradeTower(ty, tx - 60, 0);
                    } else if (a.buildState.builtCount == 2) {
                        a.upgradeTower(ty, tx - 60, 1);
                    } else if (a.buildState.builtCount == 5) {
                        a.upgradeTower(ty, tx - 60, 2);
                    } else if (a.buildState.builtCount == 8) {
                        a.upgradeTower(ty, tx - 60, 3);
                    } else if (a.buildState.builtCount == 11) {
                        a.upgradeTower(ty, tx - 60, 4);
                    } else if (a.buildState.builtCount == 15) {
                        a.upgradeTower(ty, tx - 60, 5);
                    }
                    a.cooldowns[1] = 10;
                    a.scene.registerUpdateHandler(new TimerHandler(1F, true, new SceneCooldownTimerTwo(this)));
                } else if (a.dragHandler.mode == 3) {
                    if (a.dragHandler.isValidTarget() && a.dragHandler.isInRange()) {
                        a.soundPlayer.playSound(22);
                        a.hintText.setPosition(ty - 10, tx - 70);
                        a.hintAnimation.setPosition(ty - 10, tx - 70);
                        a.hintText.setVisible(true);
                        a.hintAnimation.setVisible(true);
                        a.hintAnimation.animate(80, false, new AnimationHideListener(this));
                        a.dragHandler.target.setPosition(ty, tx - 60);
                    }
                    // Mode 3 assumes selectedSlot is non-null, and it re-enables the slot touch
                    // areas whether or not the target was valid.
                    a.selectedSlot.selectionSprite.setVisible(false);
                    for (int i = 0; i < a.slots.length; i++) {
                        a.scene.registerTouchArea(a.slotAreas[i]);
                    }
                }
                return pRet;
            }
        }
        pRet = super.onSceneTouchEvent(pSceneTouchEvent);
        return pRet;
    }
}
