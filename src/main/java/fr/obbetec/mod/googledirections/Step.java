package fr.obbetec.mod.googledirections;

import fr.obbetec.helper.routines.Strings;

/**
 * One element of legs[i].steps[]: html_instructions, maneuver, end_location and the decoded
 * polyline of the step.
 */
public class Step
{

    private Instructions instructions;
    private Maneuver maneuver;
    private RouteLocation destination;
    private Polyline polyline;

    public Step(Instructions instructions, Maneuver maneuver, RouteLocation destination, Polyline polyline) {
        this.instructions = instructions;
        this.maneuver = maneuver;
        this.destination = destination;
        this.polyline = polyline;
    }

    /**
     * The instruction as plain text, or null when the step has none.
     */
    public String getInstructionString() {
        String text = null;
        if (instructions != null && Strings.stringOk(instructions.getIntructions())) {
            text = instructions.getIntructions();
        }
        return text;
    }

    public Maneuver getManeuver() {
        return maneuver;
    }

    public RouteLocation getDestination() {
        return destination;
    }

    public Polyline getPolyline() {
        return polyline;
    }
}
