package com.hm.ztiancloud.utils.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds this device's push channel to an alias or to tags, or drops them. action: 2 set, 3 delete
 * (the alias), 4 clean (all tags); isAliasAction chooses between the alias and the tags.
 */
public class PushSetUtil {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    /**
     * Numbers each request, as the push service asks.
     */
    private static int sequence = 0;
    private final Context context;

    public PushSetUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setTagAliasAction(Set<String> tags, String alias, int action, boolean isAliasAction) {
        sequence++;
        if (isAliasAction) {
            if (action == ACTION_SET) {
                JPushInterface.setAlias(context, sequence, alias);
            } else if (action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            }
        } else {
            if (action == ACTION_SET) {
                JPushInterface.setTags(context, sequence, tags);
            } else if (action == ACTION_CLEAN) {
                JPushInterface.cleanTags(context, sequence);
            }
        }
    }
}
