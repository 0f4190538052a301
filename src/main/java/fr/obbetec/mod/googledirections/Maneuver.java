/*
 * Maps a maneuver keyword from direction data to an integer icon code. setManeuver compares the
 * keyword against the sixteen IMAGE_ constants and stores the matching code from 580 to 595; an
 * unknown keyword on a fresh object ends at 1. The constructor turns null or unusable input into
 * an empty string without calling setManeuver, which leaves the code at 0, and getManeuverIcon
 * then reports that as 1.
 */
package fr.obbetec.mod.googledirections;

import fr.obbetec.helper.routines.Strings;

public class Maneuver
{

    public static final String IMAGE_TURN_SHARP_LEFT = "turn-sharp-left";
    public static final String IMAGE_TURN_SHARP_RIGHT = "turn-sharp-right";
    public static final String IMAGE_TURN_LEFT = "turn-left";
    public static final String IMAGE_TURN_RIGHT = "turn-right";
    public static final String IMAGE_TURN_SLIGHT_LEFT = "turn-slight-left";
    public static final String IMAGE_TURN_SLIGHT_RIGHT = "turn-slight-right";
    public static final String IMAGE_RAMP_LEFT = "ramp-left";
    public static final String IMAGE_RAMP_RIGHT = "ramp-right";
    public static final String IMAGE_FORK_LEFT = "fork-left";
    public static final String IMAGE_FORK_RIGHT = "fork-right";
    public static final String IMAGE_STRAIGHT = "straight";
    public static final String IMAGE_MERGE = "merge";
    public static final String IMAGE_ROUNDABOUT_LEFT = "roundabout-left";
    public static final String IMAGE_ROUNDABOUT_RIGHT = "roundabout-right";
    public static final String IMAGE_KEEP_RIGHT = "keep-right";
    public static final String IMAGE_KEEP_LEFT = "keep-left";
    private String maneuver;
    /**
     * Stays 0 until setManeuver or setManeuverIcon runs; matched keywords give codes from 580 to
     * 595.
     */
    private int maneuverIcon;

    public Maneuver(String maneuver) {
        if (!Strings.stringOk(maneuver)) {
            maneuver = "";
        } else {
            setManeuver(maneuver);
        }
        this.maneuver = maneuver;
    }

    public String getManeuver() {
        return maneuver;
    }

    public int getManeuverIcon() {
        // Any code below 579 is stored and reported as 1, so the default 0 and the fallback 1 both
        // read as 1, while codes of 579 or above set through setManeuverIcon pass through.
        if (maneuverIcon < 579) {
            maneuverIcon = 1;
        }
        return maneuverIcon;
    }

    public void setManeuver(String maneuver) {
        // Matching uses equals, so it is exact and case-sensitive: "turn-right" gives 583 but
        // "Turn-Right" matches nothing. The argument must be non-null, and the constructor calls
        // this only with checked input.
        this.maneuver = maneuver;
        if (maneuver.equals(IMAGE_TURN_SHARP_LEFT)) {
            setManeuverIcon(580);
        } else if (maneuver.equals(IMAGE_TURN_SHARP_RIGHT)) {
            setManeuverIcon(581);
        } else if (maneuver.equals(IMAGE_TURN_LEFT)) {
            setManeuverIcon(582);
        } else if (maneuver.equals(IMAGE_TURN_RIGHT)) {
            setManeuverIcon(583);
        } else if (maneuver.equals(IMAGE_TURN_SLIGHT_LEFT)) {
            setManeuverIcon(584);
        } else if (maneuver.equals(IMAGE_TURN_SLIGHT_RIGHT)) {
            setManeuverIcon(585);
        } else if (maneuver.equals(IMAGE_RAMP_LEFT)) {
            setManeuverIcon(586);
        } else if (maneuver.equals(IMAGE_RAMP_RIGHT)) {
            setManeuverIcon(587);
        } else if (maneuver.equals(IMAGE_FORK_LEFT)) {
            setManeuverIcon(588);
        } else if (maneuver.equals(IMAGE_FORK_RIGHT)) {
            setManeuverIcon(589);
        } else if (maneuver.equals(IMAGE_STRAIGHT)) {
            setManeuverIcon(590);
        } else if (maneuver.equals(IMAGE_MERGE)) {
            setManeuverIcon(591);
        } else if (maneuver.equals(IMAGE_ROUNDABOUT_LEFT)) {
            setManeuverIcon(592);
        } else if (maneuver.equals(IMAGE_ROUNDABOUT_RIGHT)) {
            setManeuverIcon(593);
        } else if (maneuver.equals(IMAGE_KEEP_RIGHT)) {
            setManeuverIcon(594);
        } else if (maneuver.equals(IMAGE_KEEP_LEFT)) {
            setManeuverIcon(595);
        }

        // An unmatched keyword on a fresh object leaves the code at 0, which this step turns into
        // 1.
        if (maneuverIcon < 580 || maneuverIcon > 595) {
            maneuverIcon = 1;
        }
    }

    public void setManeuverIcon(int maneuverIcon) {
        this.maneuverIcon = maneuverIcon;
    }
}
