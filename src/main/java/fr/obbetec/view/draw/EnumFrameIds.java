package fr.obbetec.view.draw;

/**
 * 
 * Frame IDs
 *
 */
public enum EnumFrameIds {

  /** The frame topLogo. */
  FRAME_TOPLOGO(1),
  /** The frame mapList. */
  FRAME_MAPLIST(2),
  /** The frame leftMenu. */
  FRAME_LEFTMENU(3),
  /** The frame bottomLinks. */
  FRAME_BOTTOMLINKS(4),
  /** The frame textButtons. */
  FRAME_TEXTBUTTONS(5),
  /** The frame highLights. */
  FRAME_HIGHLIGHTS(6),
  /** The frame mapTypeButtons. */
  FRAME_MAPTYPEBUTTONS(7),
  /** The frame MapSwitch. */
  FRAME_MAPSWITCH(8),
  /** The frame diaporamaMenu. */
  FRAME_DIAPORAMAMENU(9),
  /** The frame DiaporamaDetails. */
  FRAME_DIAPORAMADETAILS(10);

  /** The frame id. */
  private int frameId;

  /**
   * Ids run 1 to 10 in declaration order with no gaps or repeats; getFrameId returns this fixed
   * value, not ordinal(), which starts at 0.
   */
  private EnumFrameIds(int frameId) {
    this.frameId = frameId;
  }

  /**
   * Retrieves the id of the frame.
   * @return the frame id
   */
  public int getFrameId() {
    return frameId;
  }

}
