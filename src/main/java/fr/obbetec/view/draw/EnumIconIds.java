package fr.obbetec.view.draw;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Icon IDs
 *
 */
public enum EnumIconIds {

  /** The icon 01: add buttons. */
  ICO_001(1),
  /** The icon 12: email. */
  ICO_012(12),
  /** The icon 13: ebook. */
  ICO_013(13),
  /** The icon 14: external link. */
  ICO_014(14),
  /** The icon 21: anchor link. */
  ICO_021(21),
  /** The icon 25: anchor link. */
  ICO_025(25),
  /** The icon 30. */
  ICO_030(30),
  /** The icon 40: Communiqué. */
  ICO_040(40),
  /** The icon 41: Dossier Presse. */
  ICO_041(41),
  /** The icon 49: PDF spec fiche. */
  ICO_049(49),
  /** The icon 50: PDF file. */
  ICO_050(50),
  /** The icon 71: information. */
  ICO_071(71),
  /** The icon 72: internet. */
  ICO_072(72),
  /** The icon 73: magasins. */
  ICO_073(73),
  /** The icon 74: rental. */
  ICO_074(74),
  /** The icon 76: spot. */
  ICO_076(76),
  /** The icon 77: sell. */
  ICO_077(77),
  /** The icon 78: new building. */
  ICO_078(78),
  /** The icon 81: station metro. */
  ICO_081(81),
  /** The icon 82: quartier. */
  ICO_082(82),
  /** The icon 83: travaux. */
  ICO_083(83),
  /** The icon 84: tram. */
  ICO_084(84),
  /** The icon 85: Train RER. */
  ICO_085(85),
  /** The icon 86: Stop car bus. 86. */
  ICO_086(86),
  /** The icon 87: Stop car bus. */
  ICO_087(87),
  /** The icon 88: Stop car bus. */
  ICO_088(88),
  /** The icon 89: Bus. */
  ICO_089(89),
  /** The icon 90: Boat. */
  ICO_090(90),
  /** The icon 91: Village. */
  ICO_091(91),
  /** The icon 92: Square. */
  ICO_092(92),
  /** The icon 99: Petit point eau. */
  ICO_099(99),
  /** The icon 111: velo. */
  ICO_111(111),
  /** The icon 140: cite. */
  ICO_140(140),
  /** The icon 160: port plaisance. */
  ICO_160(160),
  /** The icon 170: rocket satellite. */
  ICO_170(170),
  /** The icon 190: gare sncf. */
  ICO_190(190),
  /** The icon 200: age: salle a manger. */
  ICO_200(200),
  /** The icon 210: age: salle a manger. */
  ICO_210(210),
  /** The icon 220: age grange. */
  ICO_220(220),
  /** The icon 240: age livre. */
  ICO_240(240),
  /** The icon 311: broche. */
  ICO_311(311),
  /** The icon 360: plan. */
  ICO_360(360),
  /** The icon 361: text file. */
  ICO_361(361),
  /** The icon 362: audio. */
  ICO_362(362),
  /** The icon 363: tourism. */
  ICO_363(363),
  /** The icon 364: museum. */
  ICO_364(364),
  /** The icon 365: rose des vents. */
  ICO_365(365),
  /** The icon 366: plan with people. */
  ICO_366(366),
  /** The icon 367: anchor link – web. */
  ICO_367(367),
  /** The icon 368: Fl?che horizontale. */
  ICO_368(368),
  /** The icon 369: city tourism. */
  ICO_369(369),
  /** The icon 370: Visite guid?e individuelle. */
  ICO_370(370),
  /** The icon 372: city tourism. */
  ICO_372(372),
  /** The icon 373: easy to read. */
  ICO_373(373),
  /** The icon 374: next. */
  ICO_374(374),
  /** The icon 375: previous. */
  ICO_375(375),
  /** The icon 376: main entry. */
  ICO_376(376),
  /** The icon 377: Zone visitable. */
  ICO_377(377),
  /** The icon 378: Porte d'entr?e. */
  ICO_378(378),
  /** The icon 380: Information. */
  ICO_380(380),
  /** The icon 381. */
  ICO_381(381),
  /** The icon 382: Group presentation. */
  ICO_382(382),
  /** The icon 383: Pr?paration vos visites. */
  ICO_383(383),
  /** The icon 384: understand the museum. */
  ICO_384(384),
  /** The icon 385: remarkable works. */
  ICO_385(385),
  /** The icon 386: pour votre famille. */
  ICO_386(386),
  /** The icon 387: History of humankind. */
  ICO_387(387),
  /** The icon 390: Youtube. */
  ICO_390(390),
  /** The icon 392: parking places. */
  ICO_392(392),
  /** The icon 393: camera. */
  ICO_393(393),
  /** The icon 394: video Subtitles. */
  ICO_394(394),
  /** The icon 396: vehicles. */
  ICO_396(396),
  /** The icon 398: 3D Matterport. */
  ICO_398(398),
  /** The icon 399: elevator. */
  ICO_399(399),
  /** The icon 400: audioguide HD. */
  ICO_400(400),
  /** The icon 401: youtube mode history. */
  ICO_401(401),
  /** The icon 402: arches virtuelles. */
  ICO_402(402),
  /** The icon 403: description. */
  ICO_403(403),
  /** The icon 410: following wm. */
  ICO_410(410),
  /** The icon 411: following cafe wm. */
  ICO_411(411),
  /** The icon 439: train. */
  ICO_439(439),
  /** The icon 440: cheval. */
  ICO_440(440),
  /** The icon 441: tonte. */
  ICO_441(441),
  /** The icon 422: typology of early christians. */
  ICO_442(422),
  /** The icon 450: Wifi. */
  ICO_450(450),
  /** The icon 470: sound. */
  ICO_470(470),
  /** The icon 471: vêtements. */
  ICO_471(471),
  /** The icon 472: sous pente. */
  ICO_472(472),
  /** The icon 473: agenda. */
  ICO_473(473),
  /** The icon 474: question. */
  ICO_474(474),
  /** The icon 480: Download. */
  ICO_480(480),
  /** The icon 481: Clone. */
  ICO_481(481),
  /** The icon 482: Glasses n?b. */
  ICO_482(482),
  /** The icon 483: Pdf. */
  ICO_483(483),
  /** The icon 484: powerpoint. */
  ICO_484(484),
  /** The icon 485: excel. */
  ICO_485(485),
  /** The icon 486: zip. */
  ICO_486(486),
  /** The icon 487: condition suspensive. */
  ICO_487(487),
  /** The icon 488: binded. */
  ICO_488(488),
  /** The icon 489: comment. */
  ICO_489(489),
  /** The icon 490: script. */
  ICO_490(490),
  /** The icon 491: accessible person. */
  ICO_491(491),
  /** The icon 492: hidden content. */
  ICO_492(492),
  /** The icon 493: book. */
  ICO_493(493),
  /** The icon 501: divers. */
  ICO_501(501),
  /** The icon 520: parkings. */
  ICO_520(520),
  /** The icon 522: activities. */
  ICO_522(522),
  /** The icon 523: picnic. */
  ICO_523(523),
  /** The icon 524: maisons fortes. */
  ICO_524(524),
  /** The icon 525: visitor. */
  ICO_525(525),
  /** The icon 527: stopbus. */
  ICO_527(527),
  /** The icon 548: new battlefront. */
  ICO_548(548),
  /** The icon 549: new battle plan. */
  ICO_549(549),
  /** The icon 550: new balcony. */
  ICO_550(550),
  /** The icon 578: randonee. */
  ICO_578(578),
  /** The icon 579: runs. */
  ICO_579(579),
  /** The icon 580: street artist. */
  ICO_580(580),
  /** The icon 581: descente en valise. */
  ICO_581(581),
  /** The icon 582: lake. */
  ICO_582(582),
  /** The icon 583: greenwithenvy. */
  ICO_583(583),
  /** The icon 584: globe. */
  ICO_584(584),
  /** The icon 585: projector. */
  ICO_585(585),
  /** The icon 586: new screen. */
  ICO_586(586),
  /** The icon 587: recreative events. */
  ICO_587(587),
  /** The icon 588: anvil. */
  ICO_588(588),
  /** The icon 589: construction_marker3. */
  ICO_589(589),
  /** The icon 590: adoption. */
  ICO_590(590),
  /** The icon 591: adoption ends. */
  ICO_591(591),
  /** The icon 592: audio noise. */
  ICO_592(592),
  /** The icon 593: cinema. */
  ICO_593(593),
  /** The icon 594: sound box. */
  ICO_594(594),
  /** The icon 595: musicien. */
  ICO_595(595),
  /** The icon 10524: print. */
  ICO_10524(10524),
  /** The icon 10550: print. */
  ICO_10550(10550);

  /** The icon id. */
  private int iconId;

  /** The Constant intToTypeMap. */
  @SuppressLint("UseSparseArrays")
  private static final Map<Integer, EnumIconIds> intToTypeMap = new HashMap<Integer, EnumIconIds>();
  static {
    // Enum constants exist before this static block runs, so values() is complete here; the map is
    // filled once at class load and only read afterwards.
    for (EnumIconIds type : EnumIconIds.values()) {
      // put replaces any earlier entry, and values() follows declaration order, so when two
      // constants share an id the later one wins.
      intToTypeMap.put(type.getIconId(), type);
    }
  }

  /**
   * Lookups use this value, not the digits in the constant name: ICO_442 holds 422, so
   * fromInt(422) returns ICO_442 and fromInt(442) falls back to ICO_001.
   */
  private EnumIconIds(int iconId) {
    this.iconId = iconId;
  }

  /**
   * Retrieves the ID of the icon.
   * @return the icon id
   */
  public int getIconId() {
    return iconId;
  }

  /**
   * Generates an Icon from the integer specified as input.
   * If no icon found, default returned.
   * @param i the i
   * @return the enum icon ids
   */
  public static EnumIconIds fromInt(int i) {
    // Boxed keys are compared with Integer.equals, so ids above the Integer cache range, such as
    // 10524, still match.
    EnumIconIds type = intToTypeMap.get(Integer.valueOf(i));
    // Never returns null: any id not in the map, including 0 and negatives, yields ICO_001, the
    // same result as a real id of 1. Use hasInt to tell them apart.
    if (type == null)
      type = EnumIconIds.ICO_001;
    return type;
  }

  /**
   * Determines whether the input number is in the list.
   * @param i the i
   * @return true, if successful
   */
  public static boolean hasInt(int i) {
    // True only for ids that some constant holds; 442 gives false even though a constant is named
    // ICO_442.
    EnumIconIds type = intToTypeMap.get(Integer.valueOf(i));
    return type != null;
  }

}
