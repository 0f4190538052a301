/*
 * Receives the points loaded for a group or a color, along with the groupRef and color of that
 * request.
 */
package fr.obbetec.mod.map;

import fr.obbetec.mod.points.PointObj;

import java.util.List;

public interface PointsListThreadListener {
    public void onPointsListThreadProcessed(List<PointObj> rows, String groupRef, String color);
}
