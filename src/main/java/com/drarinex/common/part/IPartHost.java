package com.drarinex.common.part;

import android.app.Activity;

/**
 * A screen that hosts parts (app.part.PartBase) through a PartManager.
 */
public interface IPartHost {
    Activity getHostActivity();
}
