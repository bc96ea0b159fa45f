// Stand-in for Google Play Games: the loaded achievements (none are kept).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class AchievementBuffer extends AbstractDataBuffer<Achievement> {
}
