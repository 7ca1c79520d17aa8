package org.bukkit;

/** Stand-in for Paper's Sound, not Paper: the sounds LorleVo plays. */
public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, UI_TOAST_CHALLENGE_COMPLETE
}
