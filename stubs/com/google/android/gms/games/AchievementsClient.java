// Stand-in for Google Play Games: the achievements client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

public interface AchievementsClient {
    Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload);

    void unlock(String id);

    void increment(String id, int numSteps);

    Task<Intent> getAchievementsIntent();
}
