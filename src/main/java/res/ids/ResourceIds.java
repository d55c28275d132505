/*
 * Holds a fixed table of integer identifier sets as public static arrays, plus int constants that
 * name positions inside some of those arrays. Every array field is declared blank and assigned
 * once in the static initializer, which runs when the class is first initialized; the position
 * constants are plain literals with no link to the arrays in code. A caller pairs an array with
 * one of its constants and reads STYLEABLE_n[STYLEABLE_n_INDEX_i] to get one identifier. Nothing
 * here computes, checks or changes the values after initialization, so a constant stays right only
 * while its entry keeps its place in the array it names.
 */
package res.ids;

/**
 * Resource identifier constants.
 *
 * Each STYLEABLE_n array holds a set of attribute identifiers; a constant
 * STYLEABLE_n_INDEX_i is the position i of an attribute within STYLEABLE_n.
 */
public final class ResourceIds {

  /**
   * Each array field is a blank final, so Java's definite-assignment rules force the static block
   * below to assign it exactly once; dropping or doubling an assignment there fails to compile.
   * Reading any one of these fields initializes the class and so builds all 143 arrays together.
   * final pins the reference only: elements can still be written, and because every reader gets
   * the same array object, such a write would be seen by all of them.
   */
  public static final int[] STYLEABLE_1;
  public static final int[] STYLEABLE_2;
  public static final int[] STYLEABLE_3;
  /**
   * STYLEABLE_4 is given a zero-length array, so its length is 0, a for-each over it does nothing,
   * and any index, 0 included, throws ArrayIndexOutOfBoundsException; no position constant refers
   * to it.
   */
  public static final int[] STYLEABLE_4;
  public static final int[] STYLEABLE_5;
  public static final int[] STYLEABLE_6;
  public static final int[] STYLEABLE_7;
  public static final int[] STYLEABLE_8;
  public static final int[] STYLEABLE_9;
  public static final int[] STYLEABLE_10;
  public static final int[] STYLEABLE_11;
  public static final int[] STYLEABLE_12;
  public static final int[] STYLEABLE_13;
  /**
   * STYLEABLE_14 is, like STYLEABLE_4, given a zero-length array; the two are distinct objects, so
   * comparing them with == is false while java.util.Arrays.equals reports them equal.
   */
  public static final int[] STYLEABLE_14;
  public static final int[] STYLEABLE_15;
  public static final int[] STYLEABLE_16;
  public static final int[] STYLEABLE_17;
  public static final int[] STYLEABLE_18;
  /**
   * STYLEABLE_19 is assigned 127 entries, so its valid positions run 0 through 126; no position
   * constant refers to it, so a caller has to count from 0 to find an entry.
   */
  public static final int[] STYLEABLE_19;
  public static final int[] STYLEABLE_20;
  public static final int[] STYLEABLE_21;
  public static final int[] STYLEABLE_22;
  public static final int[] STYLEABLE_23;
  public static final int[] STYLEABLE_24;
  public static final int[] STYLEABLE_25;
  public static final int[] STYLEABLE_26;
  public static final int[] STYLEABLE_27;
  public static final int[] STYLEABLE_28;
  public static final int[] STYLEABLE_29;
  public static final int[] STYLEABLE_30;
  public static final int[] STYLEABLE_31;
  public static final int[] STYLEABLE_32;
  public static final int[] STYLEABLE_33;
  public static final int[] STYLEABLE_34;
  public static final int[] STYLEABLE_35;
  public static final int[] STYLEABLE_36;
  public static final int[] STYLEABLE_37;
  public static final int[] STYLEABLE_38;
  public static final int[] STYLEABLE_39;
  public static final int[] STYLEABLE_40;
  public static final int[] STYLEABLE_41;
  public static final int[] STYLEABLE_42;
  public static final int[] STYLEABLE_43;
  public static final int[] STYLEABLE_44;
  public static final int[] STYLEABLE_45;
  public static final int[] STYLEABLE_46;
  public static final int[] STYLEABLE_47;
  public static final int[] STYLEABLE_48;
  public static final int[] STYLEABLE_49;
  public static final int[] STYLEABLE_50;
  public static final int[] STYLEABLE_51;
  public static final int[] STYLEABLE_52;
  public static final int[] STYLEABLE_53;
  public static final int[] STYLEABLE_54;
  public static final int[] STYLEABLE_55;
  public static final int[] STYLEABLE_56;
  public static final int[] STYLEABLE_57;
  public static final int[] STYLEABLE_58;
  public static final int[] STYLEABLE_59;
  public static final int[] STYLEABLE_60;
  public static final int[] STYLEABLE_61;
  public static final int[] STYLEABLE_62;
  public static final int[] STYLEABLE_63;
  public static final int[] STYLEABLE_64;
  public static final int[] STYLEABLE_65;
  public static final int[] STYLEABLE_66;
  public static final int[] STYLEABLE_67;
  public static final int[] STYLEABLE_68;
  public static final int[] STYLEABLE_69;
  public static final int[] STYLEABLE_70;
  public static final int[] STYLEABLE_71;
  public static final int[] STYLEABLE_72;
  public static final int[] STYLEABLE_73;
  public static final int[] STYLEABLE_74;
  public static final int[] STYLEABLE_75;
  public static final int[] STYLEABLE_76;
  public static final int[] STYLEABLE_77;
  public static final int[] STYLEABLE_78;
  public static final int[] STYLEABLE_79;
  public static final int[] STYLEABLE_80;
  public static final int[] STYLEABLE_81;
  public static final int[] STYLEABLE_82;
  public static final int[] STYLEABLE_83;
  public static final int[] STYLEABLE_84;
  public static final int[] STYLEABLE_85;
  public static final int[] STYLEABLE_86;
  public static final int[] STYLEABLE_87;
  public static final int[] STYLEABLE_88;
  public static final int[] STYLEABLE_89;
  public static final int[] STYLEABLE_90;
  public static final int[] STYLEABLE_91;
  public static final int[] STYLEABLE_92;
  public static final int[] STYLEABLE_93;
  public static final int[] STYLEABLE_94;
  public static final int[] STYLEABLE_95;
  public static final int[] STYLEABLE_96;
  public static final int[] STYLEABLE_97;
  public static final int[] STYLEABLE_98;
  public static final int[] STYLEABLE_99;
  public static final int[] STYLEABLE_100;
  public static final int[] STYLEABLE_101;
  public static final int[] STYLEABLE_102;
  public static final int[] STYLEABLE_103;
  public static final int[] STYLEABLE_104;
  public static final int[] STYLEABLE_105;
  public static final int[] STYLEABLE_106;
  public static final int[] STYLEABLE_107;
  public static final int[] STYLEABLE_108;
  public static final int[] STYLEABLE_109;
  public static final int[] STYLEABLE_110;
  public static final int[] STYLEABLE_111;
  public static final int[] STYLEABLE_112;
  public static final int[] STYLEABLE_113;
  public static final int[] STYLEABLE_114;
  public static final int[] STYLEABLE_115;
  public static final int[] STYLEABLE_116;
  public static final int[] STYLEABLE_117;
  public static final int[] STYLEABLE_118;
  public static final int[] STYLEABLE_119;
  public static final int[] STYLEABLE_120;
  public static final int[] STYLEABLE_121;
  public static final int[] STYLEABLE_122;
  public static final int[] STYLEABLE_123;
  public static final int[] STYLEABLE_124;
  public static final int[] STYLEABLE_125;
  public static final int[] STYLEABLE_126;
  public static final int[] STYLEABLE_127;
  public static final int[] STYLEABLE_128;
  public static final int[] STYLEABLE_129;
  public static final int[] STYLEABLE_130;
  public static final int[] STYLEABLE_131;
  public static final int[] STYLEABLE_132;
  public static final int[] STYLEABLE_133;
  public static final int[] STYLEABLE_134;
  public static final int[] STYLEABLE_135;
  public static final int[] STYLEABLE_136;
  public static final int[] STYLEABLE_137;
  public static final int[] STYLEABLE_138;
  public static final int[] STYLEABLE_139;
  public static final int[] STYLEABLE_140;
  public static final int[] STYLEABLE_141;
  public static final int[] STYLEABLE_142;
  /**
   * STYLEABLE_143 is the last array field and the last one the static block assigns; once that
   * assignment runs, every array field holds its list.
   */
  public static final int[] STYLEABLE_143;

  /**
   * STYLEABLE_11 holds nine entries and these nine constants cover every position 0 through 8, so
   * STYLEABLE_11[STYLEABLE_11_INDEX_3] yields the fourth entry, 2130968979. In every group in this
   * class a constant's value equals the number after INDEX_ and is below the length of the array
   * it names. Each is a constant variable, so javac copies the literal into any class that uses
   * it, and such classes keep the old number until they are recompiled.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;
  public static final int STYLEABLE_11_INDEX_1 = 1;
  public static final int STYLEABLE_11_INDEX_2 = 2;
  public static final int STYLEABLE_11_INDEX_3 = 3;
  public static final int STYLEABLE_11_INDEX_4 = 4;
  public static final int STYLEABLE_11_INDEX_5 = 5;
  public static final int STYLEABLE_11_INDEX_6 = 6;
  public static final int STYLEABLE_11_INDEX_7 = 7;
  public static final int STYLEABLE_11_INDEX_8 = 8;
  /**
   * STYLEABLE_13 has three entries, so INDEX_0 to INDEX_2 reach all of them; INDEX_2 selects
   * 2130969247, and a position of 3 would throw. Using one of these constants does not by itself
   * initialize ResourceIds, because a constant variable is resolved at compile time; only reading
   * an array field does.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_13_INDEX_1 = 1;
  public static final int STYLEABLE_13_INDEX_2 = 2;
  /**
   * STYLEABLE_20 has 27 entries and the constants run unbroken from 0 to 26; INDEX_26 picks the
   * last value, 2130969795. Inserting an entry at the front of STYLEABLE_20 would shift every one
   * of these positions by one, and since nothing in the class ties the constants to the array,
   * each would need renumbering by hand.
   */
  public static final int STYLEABLE_20_INDEX_0 = 0;
  public static final int STYLEABLE_20_INDEX_1 = 1;
  public static final int STYLEABLE_20_INDEX_2 = 2;
  public static final int STYLEABLE_20_INDEX_3 = 3;
  public static final int STYLEABLE_20_INDEX_4 = 4;
  public static final int STYLEABLE_20_INDEX_5 = 5;
  public static final int STYLEABLE_20_INDEX_6 = 6;
  public static final int STYLEABLE_20_INDEX_7 = 7;
  public static final int STYLEABLE_20_INDEX_8 = 8;
  public static final int STYLEABLE_20_INDEX_9 = 9;
  public static final int STYLEABLE_20_INDEX_10 = 10;
  public static final int STYLEABLE_20_INDEX_11 = 11;
  public static final int STYLEABLE_20_INDEX_12 = 12;
  public static final int STYLEABLE_20_INDEX_13 = 13;
  public static final int STYLEABLE_20_INDEX_14 = 14;
  public static final int STYLEABLE_20_INDEX_15 = 15;
  public static final int STYLEABLE_20_INDEX_16 = 16;
  public static final int STYLEABLE_20_INDEX_17 = 17;
  public static final int STYLEABLE_20_INDEX_18 = 18;
  public static final int STYLEABLE_20_INDEX_19 = 19;
  public static final int STYLEABLE_20_INDEX_20 = 20;
  public static final int STYLEABLE_20_INDEX_21 = 21;
  public static final int STYLEABLE_20_INDEX_22 = 22;
  public static final int STYLEABLE_20_INDEX_23 = 23;
  public static final int STYLEABLE_20_INDEX_24 = 24;
  public static final int STYLEABLE_20_INDEX_25 = 25;
  public static final int STYLEABLE_20_INDEX_26 = 26;
  /**
   * The STYLEABLE_21 group starts at 1: position 0, which holds 16843065, has no constant, while
   * positions 1 to 8 cover the other entries of the nine-element array, ending with 2130969774 at
   * INDEX_8.
   */
  public static final int STYLEABLE_21_INDEX_1 = 1;
  public static final int STYLEABLE_21_INDEX_2 = 2;
  public static final int STYLEABLE_21_INDEX_3 = 3;
  public static final int STYLEABLE_21_INDEX_4 = 4;
  public static final int STYLEABLE_21_INDEX_5 = 5;
  public static final int STYLEABLE_21_INDEX_6 = 6;
  public static final int STYLEABLE_21_INDEX_7 = 7;
  public static final int STYLEABLE_21_INDEX_8 = 8;
  /**
   * STYLEABLE_22 has 17 entries covered by positions 0 through 16. INDEX_2 selects 2130968979, the
   * same identifier STYLEABLE_11 keeps at position 3, so a constant only means something with the
   * array its name carries: STYLEABLE_11[STYLEABLE_22_INDEX_2] returns 16844096 instead.
   */
  public static final int STYLEABLE_22_INDEX_0 = 0;
  public static final int STYLEABLE_22_INDEX_1 = 1;
  public static final int STYLEABLE_22_INDEX_2 = 2;
  public static final int STYLEABLE_22_INDEX_3 = 3;
  public static final int STYLEABLE_22_INDEX_4 = 4;
  public static final int STYLEABLE_22_INDEX_5 = 5;
  public static final int STYLEABLE_22_INDEX_6 = 6;
  public static final int STYLEABLE_22_INDEX_7 = 7;
  public static final int STYLEABLE_22_INDEX_8 = 8;
  public static final int STYLEABLE_22_INDEX_9 = 9;
  public static final int STYLEABLE_22_INDEX_10 = 10;
  public static final int STYLEABLE_22_INDEX_11 = 11;
  public static final int STYLEABLE_22_INDEX_12 = 12;
  public static final int STYLEABLE_22_INDEX_13 = 13;
  public static final int STYLEABLE_22_INDEX_14 = 14;
  public static final int STYLEABLE_22_INDEX_15 = 15;
  public static final int STYLEABLE_22_INDEX_16 = 16;
  /**
   * STYLEABLE_23 has five entries but constants only for positions 0 to 2; INDEX_2 reads
   * 2130969145, and the last two entries, 2130969529 and 2130969537 at positions 3 and 4, have no
   * named position.
   */
  public static final int STYLEABLE_23_INDEX_0 = 0;
  public static final int STYLEABLE_23_INDEX_1 = 1;
  public static final int STYLEABLE_23_INDEX_2 = 2;
  /**
   * STYLEABLE_24 holds 24 entries. The constants cover 0 through 21 and then 23, so position 22,
   * holding 2130969537, has none; INDEX_23 is the last valid position and returns 2130969541.
   */
  public static final int STYLEABLE_24_INDEX_0 = 0;
  public static final int STYLEABLE_24_INDEX_1 = 1;
  public static final int STYLEABLE_24_INDEX_2 = 2;
  public static final int STYLEABLE_24_INDEX_3 = 3;
  public static final int STYLEABLE_24_INDEX_4 = 4;
  public static final int STYLEABLE_24_INDEX_5 = 5;
  public static final int STYLEABLE_24_INDEX_6 = 6;
  public static final int STYLEABLE_24_INDEX_7 = 7;
  public static final int STYLEABLE_24_INDEX_8 = 8;
  public static final int STYLEABLE_24_INDEX_9 = 9;
  public static final int STYLEABLE_24_INDEX_10 = 10;
  public static final int STYLEABLE_24_INDEX_11 = 11;
  public static final int STYLEABLE_24_INDEX_12 = 12;
  public static final int STYLEABLE_24_INDEX_13 = 13;
  public static final int STYLEABLE_24_INDEX_14 = 14;
  public static final int STYLEABLE_24_INDEX_15 = 15;
  public static final int STYLEABLE_24_INDEX_16 = 16;
  public static final int STYLEABLE_24_INDEX_17 = 17;
  public static final int STYLEABLE_24_INDEX_18 = 18;
  public static final int STYLEABLE_24_INDEX_19 = 19;
  public static final int STYLEABLE_24_INDEX_20 = 20;
  public static final int STYLEABLE_24_INDEX_21 = 21;
  public static final int STYLEABLE_24_INDEX_23 = 23;
  /**
   * STYLEABLE_27 has 13 entries and a single constant, INDEX_3, which selects 2130968731, the
   * value that follows 16843071, 16843072 and 2130968730.
   */
  public static final int STYLEABLE_27_INDEX_3 = 3;
  /**
   * STYLEABLE_28 holds exactly one value, 2130968738, so INDEX_0 is its only valid position.
   */
  public static final int STYLEABLE_28_INDEX_0 = 0;
  /**
   * STYLEABLE_30 has 42 entries, the last at position 41. Positions 2 and 38 have no constant;
   * they hold 16842904 and 2130969537. As a check, INDEX_37 reads 2130969529 and INDEX_39 reads
   * 2130969546.
   */
  public static final int STYLEABLE_30_INDEX_0 = 0;
  public static final int STYLEABLE_30_INDEX_1 = 1;
  public static final int STYLEABLE_30_INDEX_3 = 3;
  public static final int STYLEABLE_30_INDEX_4 = 4;
  public static final int STYLEABLE_30_INDEX_5 = 5;
  public static final int STYLEABLE_30_INDEX_6 = 6;
  public static final int STYLEABLE_30_INDEX_7 = 7;
  public static final int STYLEABLE_30_INDEX_8 = 8;
  public static final int STYLEABLE_30_INDEX_9 = 9;
  public static final int STYLEABLE_30_INDEX_10 = 10;
  public static final int STYLEABLE_30_INDEX_11 = 11;
  public static final int STYLEABLE_30_INDEX_12 = 12;
  public static final int STYLEABLE_30_INDEX_13 = 13;
  public static final int STYLEABLE_30_INDEX_14 = 14;
  public static final int STYLEABLE_30_INDEX_15 = 15;
  public static final int STYLEABLE_30_INDEX_16 = 16;
  public static final int STYLEABLE_30_INDEX_17 = 17;
  public static final int STYLEABLE_30_INDEX_18 = 18;
  public static final int STYLEABLE_30_INDEX_19 = 19;
  public static final int STYLEABLE_30_INDEX_20 = 20;
  public static final int STYLEABLE_30_INDEX_21 = 21;
  public static final int STYLEABLE_30_INDEX_22 = 22;
  public static final int STYLEABLE_30_INDEX_23 = 23;
  public static final int STYLEABLE_30_INDEX_24 = 24;
  public static final int STYLEABLE_30_INDEX_25 = 25;
  public static final int STYLEABLE_30_INDEX_26 = 26;
  public static final int STYLEABLE_30_INDEX_27 = 27;
  public static final int STYLEABLE_30_INDEX_28 = 28;
  public static final int STYLEABLE_30_INDEX_29 = 29;
  public static final int STYLEABLE_30_INDEX_30 = 30;
  public static final int STYLEABLE_30_INDEX_31 = 31;
  public static final int STYLEABLE_30_INDEX_32 = 32;
  public static final int STYLEABLE_30_INDEX_33 = 33;
  public static final int STYLEABLE_30_INDEX_34 = 34;
  public static final int STYLEABLE_30_INDEX_35 = 35;
  public static final int STYLEABLE_30_INDEX_36 = 36;
  public static final int STYLEABLE_30_INDEX_37 = 37;
  public static final int STYLEABLE_30_INDEX_39 = 39;
  public static final int STYLEABLE_30_INDEX_40 = 40;
  public static final int STYLEABLE_30_INDEX_41 = 41;
  /**
   * STYLEABLE_31 has seven entries, each with a constant from 0 to 6; INDEX_4 reads 2130969527,
   * the first entry after the run 2130968767 to 2130968769 at positions 1 to 3.
   */
  public static final int STYLEABLE_31_INDEX_0 = 0;
  public static final int STYLEABLE_31_INDEX_1 = 1;
  public static final int STYLEABLE_31_INDEX_2 = 2;
  public static final int STYLEABLE_31_INDEX_3 = 3;
  public static final int STYLEABLE_31_INDEX_4 = 4;
  public static final int STYLEABLE_31_INDEX_5 = 5;
  public static final int STYLEABLE_31_INDEX_6 = 6;
  /**
   * STYLEABLE_32, STYLEABLE_33 and STYLEABLE_34 are short arrays of three, two and three entries,
   * and each has a constant for every position; for example STYLEABLE_34_INDEX_1 reads 2130969306.
   */
  public static final int STYLEABLE_32_INDEX_0 = 0;
  public static final int STYLEABLE_32_INDEX_1 = 1;
  public static final int STYLEABLE_32_INDEX_2 = 2;
  public static final int STYLEABLE_33_INDEX_0 = 0;
  public static final int STYLEABLE_33_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_0 = 0;
  public static final int STYLEABLE_34_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_2 = 2;
  /**
   * STYLEABLE_35 has 24 entries with constants for all of 0 through 23; INDEX_12 reads 2130969024,
   * and INDEX_23, the last, reads 2130969752.
   */
  public static final int STYLEABLE_35_INDEX_0 = 0;
  public static final int STYLEABLE_35_INDEX_1 = 1;
  public static final int STYLEABLE_35_INDEX_2 = 2;
  public static final int STYLEABLE_35_INDEX_3 = 3;
  public static final int STYLEABLE_35_INDEX_4 = 4;
  public static final int STYLEABLE_35_INDEX_5 = 5;
  public static final int STYLEABLE_35_INDEX_6 = 6;
  public static final int STYLEABLE_35_INDEX_7 = 7;
  public static final int STYLEABLE_35_INDEX_8 = 8;
  public static final int STYLEABLE_35_INDEX_9 = 9;
  public static final int STYLEABLE_35_INDEX_10 = 10;
  public static final int STYLEABLE_35_INDEX_11 = 11;
  public static final int STYLEABLE_35_INDEX_12 = 12;
  public static final int STYLEABLE_35_INDEX_13 = 13;
  public static final int STYLEABLE_35_INDEX_14 = 14;
  public static final int STYLEABLE_35_INDEX_15 = 15;
  public static final int STYLEABLE_35_INDEX_16 = 16;
  public static final int STYLEABLE_35_INDEX_17 = 17;
  public static final int STYLEABLE_35_INDEX_18 = 18;
  public static final int STYLEABLE_35_INDEX_19 = 19;
  public static final int STYLEABLE_35_INDEX_20 = 20;
  public static final int STYLEABLE_35_INDEX_21 = 21;
  public static final int STYLEABLE_35_INDEX_22 = 22;
  public static final int STYLEABLE_35_INDEX_23 = 23;
  /**
   * STYLEABLE_36 has two entries, 2130969189 at INDEX_0 and 2130969190 at INDEX_1.
   */
  public static final int STYLEABLE_36_INDEX_0 = 0;
  public static final int STYLEABLE_36_INDEX_1 = 1;
  /**
   * STYLEABLE_48 has seven entries; the constants skip position 1, which holds 2130968979, and run
   * from 2 to 6, so INDEX_2 reads 2130969017 and INDEX_6 reads the last value, 2130969559.
   */
  public static final int STYLEABLE_48_INDEX_0 = 0;
  public static final int STYLEABLE_48_INDEX_2 = 2;
  public static final int STYLEABLE_48_INDEX_3 = 3;
  public static final int STYLEABLE_48_INDEX_4 = 4;
  public static final int STYLEABLE_48_INDEX_5 = 5;
  public static final int STYLEABLE_48_INDEX_6 = 6;
  /**
   * STYLEABLE_49 and STYLEABLE_51 both start with 2130968681, and STYLEABLE_51 holds only that
   * value, so STYLEABLE_49_INDEX_0 and STYLEABLE_51_INDEX_0 reach the same number through
   * different arrays.
   */
  public static final int STYLEABLE_49_INDEX_0 = 0;
  public static final int STYLEABLE_49_INDEX_1 = 1;
  /**
   * STYLEABLE_50 has 17 entries; the constants cover 0 through 12 and then 15 and 16, leaving
   * positions 13 and 14, which hold 2130969529 and 2130969537, without one. INDEX_16 reads the
   * last value, 2130969787.
   */
  public static final int STYLEABLE_50_INDEX_0 = 0;
  public static final int STYLEABLE_50_INDEX_1 = 1;
  public static final int STYLEABLE_50_INDEX_2 = 2;
  public static final int STYLEABLE_50_INDEX_3 = 3;
  public static final int STYLEABLE_50_INDEX_4 = 4;
  public static final int STYLEABLE_50_INDEX_5 = 5;
  public static final int STYLEABLE_50_INDEX_6 = 6;
  public static final int STYLEABLE_50_INDEX_7 = 7;
  public static final int STYLEABLE_50_INDEX_8 = 8;
  public static final int STYLEABLE_50_INDEX_9 = 9;
  public static final int STYLEABLE_50_INDEX_10 = 10;
  public static final int STYLEABLE_50_INDEX_11 = 11;
  public static final int STYLEABLE_50_INDEX_12 = 12;
  public static final int STYLEABLE_50_INDEX_15 = 15;
  public static final int STYLEABLE_50_INDEX_16 = 16;
  public static final int STYLEABLE_51_INDEX_0 = 0;
  /**
   * STYLEABLE_52's two entries, 2130969162 and 2130969253, and STYLEABLE_55's three, 16843017,
   * 16843264 and 2130969089, each have one constant per position.
   */
  public static final int STYLEABLE_52_INDEX_0 = 0;
  public static final int STYLEABLE_52_INDEX_1 = 1;
  public static final int STYLEABLE_55_INDEX_0 = 0;
  public static final int STYLEABLE_55_INDEX_1 = 1;
  public static final int STYLEABLE_55_INDEX_2 = 2;
  /**
   * STYLEABLE_61 has eight entries but constants only for positions 3, 4 and 5, which read
   * 2130969410, 2130969412 and 2130969413; the first three and the last two entries have none.
   */
  public static final int STYLEABLE_61_INDEX_3 = 3;
  public static final int STYLEABLE_61_INDEX_4 = 4;
  public static final int STYLEABLE_61_INDEX_5 = 5;
  /**
   * STYLEABLE_70 holds 2130969128 and 2130969132, and both of its positions are named.
   */
  public static final int STYLEABLE_70_INDEX_0 = 0;
  public static final int STYLEABLE_70_INDEX_1 = 1;
  /**
   * STYLEABLE_74 has seven entries, all covered; INDEX_2 reads 2130968971, the first value after
   * the two smaller ones at positions 0 and 1.
   */
  public static final int STYLEABLE_74_INDEX_0 = 0;
  public static final int STYLEABLE_74_INDEX_1 = 1;
  public static final int STYLEABLE_74_INDEX_2 = 2;
  public static final int STYLEABLE_74_INDEX_3 = 3;
  public static final int STYLEABLE_74_INDEX_4 = 4;
  public static final int STYLEABLE_74_INDEX_5 = 5;
  public static final int STYLEABLE_74_INDEX_6 = 6;
  /**
   * STYLEABLE_75 has 22 entries; the constants cover 0 through 16 and 19 through 21, so positions
   * 17 and 18, holding 2130969529 and 2130969537, have none, and INDEX_21 reads the last value,
   * 2130969751.
   */
  public static final int STYLEABLE_75_INDEX_0 = 0;
  public static final int STYLEABLE_75_INDEX_1 = 1;
  public static final int STYLEABLE_75_INDEX_2 = 2;
  public static final int STYLEABLE_75_INDEX_3 = 3;
  public static final int STYLEABLE_75_INDEX_4 = 4;
  public static final int STYLEABLE_75_INDEX_5 = 5;
  public static final int STYLEABLE_75_INDEX_6 = 6;
  public static final int STYLEABLE_75_INDEX_7 = 7;
  public static final int STYLEABLE_75_INDEX_8 = 8;
  public static final int STYLEABLE_75_INDEX_9 = 9;
  public static final int STYLEABLE_75_INDEX_10 = 10;
  public static final int STYLEABLE_75_INDEX_11 = 11;
  public static final int STYLEABLE_75_INDEX_12 = 12;
  public static final int STYLEABLE_75_INDEX_13 = 13;
  public static final int STYLEABLE_75_INDEX_14 = 14;
  public static final int STYLEABLE_75_INDEX_15 = 15;
  public static final int STYLEABLE_75_INDEX_16 = 16;
  public static final int STYLEABLE_75_INDEX_19 = 19;
  public static final int STYLEABLE_75_INDEX_20 = 20;
  public static final int STYLEABLE_75_INDEX_21 = 21;
  /**
   * STYLEABLE_76 has four entries, 16842766, 2130968745, 2130969527 and 2130969569, one per
   * constant here.
   */
  public static final int STYLEABLE_76_INDEX_0 = 0;
  public static final int STYLEABLE_76_INDEX_1 = 1;
  public static final int STYLEABLE_76_INDEX_2 = 2;
  public static final int STYLEABLE_76_INDEX_3 = 3;
  /**
   * STYLEABLE_77 has eleven entries; positions 0 and 6, holding 16843277 and 2130969397, have no
   * constant, so the group runs 1 to 5 and then 7 to 10, ending at 2130969821.
   */
  public static final int STYLEABLE_77_INDEX_1 = 1;
  public static final int STYLEABLE_77_INDEX_2 = 2;
  public static final int STYLEABLE_77_INDEX_3 = 3;
  public static final int STYLEABLE_77_INDEX_4 = 4;
  public static final int STYLEABLE_77_INDEX_5 = 5;
  public static final int STYLEABLE_77_INDEX_7 = 7;
  public static final int STYLEABLE_77_INDEX_8 = 8;
  public static final int STYLEABLE_77_INDEX_9 = 9;
  public static final int STYLEABLE_77_INDEX_10 = 10;
  /**
   * STYLEABLE_78 has ten entries covered by 0 through 9; INDEX_4 reads 2130969143, the first value
   * after the four smaller ones at positions 0 to 3.
   */
  public static final int STYLEABLE_78_INDEX_0 = 0;
  public static final int STYLEABLE_78_INDEX_1 = 1;
  public static final int STYLEABLE_78_INDEX_2 = 2;
  public static final int STYLEABLE_78_INDEX_3 = 3;
  public static final int STYLEABLE_78_INDEX_4 = 4;
  public static final int STYLEABLE_78_INDEX_5 = 5;
  public static final int STYLEABLE_78_INDEX_6 = 6;
  public static final int STYLEABLE_78_INDEX_7 = 7;
  public static final int STYLEABLE_78_INDEX_8 = 8;
  public static final int STYLEABLE_78_INDEX_9 = 9;
  /**
   * STYLEABLE_79 has 13 entries; the constants cover 0 through 7 and then 11 and 12, so positions
   * 8, 9 and 10, holding 2130969529, 2130969537 and 2130969594, have none. INDEX_7 reads
   * 2130969508 and INDEX_12 reads 2130969604.
   */
  public static final int STYLEABLE_79_INDEX_0 = 0;
  public static final int STYLEABLE_79_INDEX_1 = 1;
  public static final int STYLEABLE_79_INDEX_2 = 2;
  public static final int STYLEABLE_79_INDEX_3 = 3;
  public static final int STYLEABLE_79_INDEX_4 = 4;
  public static final int STYLEABLE_79_INDEX_5 = 5;
  public static final int STYLEABLE_79_INDEX_6 = 6;
  public static final int STYLEABLE_79_INDEX_7 = 7;
  public static final int STYLEABLE_79_INDEX_11 = 11;
  public static final int STYLEABLE_79_INDEX_12 = 12;
  /**
   * STYLEABLE_80 has eleven entries and only position 5, holding 2130968728, has no constant, so
   * INDEX_4 reads 2130968724 and INDEX_6 reads 2130968739.
   */
  public static final int STYLEABLE_80_INDEX_0 = 0;
  public static final int STYLEABLE_80_INDEX_1 = 1;
  public static final int STYLEABLE_80_INDEX_2 = 2;
  public static final int STYLEABLE_80_INDEX_3 = 3;
  public static final int STYLEABLE_80_INDEX_4 = 4;
  public static final int STYLEABLE_80_INDEX_6 = 6;
  public static final int STYLEABLE_80_INDEX_7 = 7;
  public static final int STYLEABLE_80_INDEX_8 = 8;
  public static final int STYLEABLE_80_INDEX_9 = 9;
  public static final int STYLEABLE_80_INDEX_10 = 10;
  /**
   * STYLEABLE_82 has five entries, all covered by 0 through 4; INDEX_4 reads 2130969181.
   */
  public static final int STYLEABLE_82_INDEX_0 = 0;
  public static final int STYLEABLE_82_INDEX_1 = 1;
  public static final int STYLEABLE_82_INDEX_2 = 2;
  public static final int STYLEABLE_82_INDEX_3 = 3;
  public static final int STYLEABLE_82_INDEX_4 = 4;
  /**
   * STYLEABLE_83 and STYLEABLE_84 have two entries each, both named; STYLEABLE_83_INDEX_1 reads
   * 2130969789 and STYLEABLE_84_INDEX_1 reads 2130969537.
   */
  public static final int STYLEABLE_83_INDEX_0 = 0;
  public static final int STYLEABLE_83_INDEX_1 = 1;
  public static final int STYLEABLE_84_INDEX_0 = 0;
  public static final int STYLEABLE_84_INDEX_1 = 1;
  /**
   * STYLEABLE_85 has seven entries covered by 0 through 6; INDEX_4 reads 2130969770, the first
   * value after the run 2130969713 to 2130969716.
   */
  public static final int STYLEABLE_85_INDEX_0 = 0;
  public static final int STYLEABLE_85_INDEX_1 = 1;
  public static final int STYLEABLE_85_INDEX_2 = 2;
  public static final int STYLEABLE_85_INDEX_3 = 3;
  public static final int STYLEABLE_85_INDEX_4 = 4;
  public static final int STYLEABLE_85_INDEX_5 = 5;
  public static final int STYLEABLE_85_INDEX_6 = 6;
  /**
   * STYLEABLE_86 and STYLEABLE_87 each have three entries and share 16844159 and 2130969252 at
   * positions 1 and 2, but differ at position 0, 16843958 against 16842804; so INDEX_1 of either
   * reads the same number while INDEX_0 does not.
   */
  public static final int STYLEABLE_86_INDEX_0 = 0;
  public static final int STYLEABLE_86_INDEX_1 = 1;
  public static final int STYLEABLE_86_INDEX_2 = 2;
  public static final int STYLEABLE_87_INDEX_0 = 0;
  public static final int STYLEABLE_87_INDEX_1 = 1;
  public static final int STYLEABLE_87_INDEX_2 = 2;
  /**
   * STYLEABLE_89 has five entries covered by 0 through 4; INDEX_2 reads 2130969391.
   */
  public static final int STYLEABLE_89_INDEX_0 = 0;
  public static final int STYLEABLE_89_INDEX_1 = 1;
  public static final int STYLEABLE_89_INDEX_2 = 2;
  public static final int STYLEABLE_89_INDEX_3 = 3;
  public static final int STYLEABLE_89_INDEX_4 = 4;
  /**
   * STYLEABLE_99 has five entries, three smaller values followed by two larger ones, all named;
   * INDEX_3 reads 2130969274.
   */
  public static final int STYLEABLE_99_INDEX_0 = 0;
  public static final int STYLEABLE_99_INDEX_1 = 1;
  public static final int STYLEABLE_99_INDEX_2 = 2;
  public static final int STYLEABLE_99_INDEX_3 = 3;
  public static final int STYLEABLE_99_INDEX_4 = 4;
  /**
   * STYLEABLE_100 has 16 entries covered by 0 through 15; INDEX_15 reads the last value,
   * 2130969336.
   */
  public static final int STYLEABLE_100_INDEX_0 = 0;
  public static final int STYLEABLE_100_INDEX_1 = 1;
  public static final int STYLEABLE_100_INDEX_2 = 2;
  public static final int STYLEABLE_100_INDEX_3 = 3;
  public static final int STYLEABLE_100_INDEX_4 = 4;
  public static final int STYLEABLE_100_INDEX_5 = 5;
  public static final int STYLEABLE_100_INDEX_6 = 6;
  public static final int STYLEABLE_100_INDEX_7 = 7;
  public static final int STYLEABLE_100_INDEX_8 = 8;
  public static final int STYLEABLE_100_INDEX_9 = 9;
  public static final int STYLEABLE_100_INDEX_10 = 10;
  public static final int STYLEABLE_100_INDEX_11 = 11;
  public static final int STYLEABLE_100_INDEX_12 = 12;
  public static final int STYLEABLE_100_INDEX_13 = 13;
  public static final int STYLEABLE_100_INDEX_14 = 14;
  public static final int STYLEABLE_100_INDEX_15 = 15;
  /**
   * STYLEABLE_101 has eight entries but constants for 0 through 5 only; positions 6 and 7, holding
   * 2130969529 and 2130969537, have none, and INDEX_5 reads 2130969417.
   */
  public static final int STYLEABLE_101_INDEX_0 = 0;
  public static final int STYLEABLE_101_INDEX_1 = 1;
  public static final int STYLEABLE_101_INDEX_2 = 2;
  public static final int STYLEABLE_101_INDEX_3 = 3;
  public static final int STYLEABLE_101_INDEX_4 = 4;
  public static final int STYLEABLE_101_INDEX_5 = 5;
  /**
   * STYLEABLE_102 has 36 entries. The constants start at 1 and cover 1 through 28 and 31 through
   * 35, so positions 0, 29 and 30, holding 16842931, 2130969529 and 2130969537, have none;
   * INDEX_28 reads 2130969336 and INDEX_31 reads 2130969606.
   */
  public static final int STYLEABLE_102_INDEX_1 = 1;
  public static final int STYLEABLE_102_INDEX_2 = 2;
  public static final int STYLEABLE_102_INDEX_3 = 3;
  public static final int STYLEABLE_102_INDEX_4 = 4;
  public static final int STYLEABLE_102_INDEX_5 = 5;
  public static final int STYLEABLE_102_INDEX_6 = 6;
  public static final int STYLEABLE_102_INDEX_7 = 7;
  public static final int STYLEABLE_102_INDEX_8 = 8;
  public static final int STYLEABLE_102_INDEX_9 = 9;
  public static final int STYLEABLE_102_INDEX_10 = 10;
  public static final int STYLEABLE_102_INDEX_11 = 11;
  public static final int STYLEABLE_102_INDEX_12 = 12;
  public static final int STYLEABLE_102_INDEX_13 = 13;
  public static final int STYLEABLE_102_INDEX_14 = 14;
  public static final int STYLEABLE_102_INDEX_15 = 15;
  public static final int STYLEABLE_102_INDEX_16 = 16;
  public static final int STYLEABLE_102_INDEX_17 = 17;
  public static final int STYLEABLE_102_INDEX_18 = 18;
  public static final int STYLEABLE_102_INDEX_19 = 19;
  public static final int STYLEABLE_102_INDEX_20 = 20;
  public static final int STYLEABLE_102_INDEX_21 = 21;
  public static final int STYLEABLE_102_INDEX_22 = 22;
  public static final int STYLEABLE_102_INDEX_23 = 23;
  public static final int STYLEABLE_102_INDEX_24 = 24;
  public static final int STYLEABLE_102_INDEX_25 = 25;
  public static final int STYLEABLE_102_INDEX_26 = 26;
  public static final int STYLEABLE_102_INDEX_27 = 27;
  public static final int STYLEABLE_102_INDEX_28 = 28;
  public static final int STYLEABLE_102_INDEX_31 = 31;
  public static final int STYLEABLE_102_INDEX_32 = 32;
  public static final int STYLEABLE_102_INDEX_33 = 33;
  public static final int STYLEABLE_102_INDEX_34 = 34;
  public static final int STYLEABLE_102_INDEX_35 = 35;
  /**
   * STYLEABLE_108 holds only 2130969306, the value STYLEABLE_34 keeps at position 1, so
   * STYLEABLE_108_INDEX_0 and STYLEABLE_34_INDEX_1 read the same number.
   */
  public static final int STYLEABLE_108_INDEX_0 = 0;
  /**
   * STYLEABLE_109 has two entries, 2130969341 and 2130969793, both named.
   */
  public static final int STYLEABLE_109_INDEX_0 = 0;
  public static final int STYLEABLE_109_INDEX_1 = 1;
  /**
   * STYLEABLE_111 has twelve entries but only INDEX_0, which reads 16842948; positions 1 through
   * 11 have no constant.
   */
  public static final int STYLEABLE_111_INDEX_0 = 0;
  /**
   * STYLEABLE_112 and STYLEABLE_113 each hold one value, 2130969136 and 2130968688, so 0 is their
   * only valid position.
   */
  public static final int STYLEABLE_112_INDEX_0 = 0;
  public static final int STYLEABLE_113_INDEX_0 = 0;
  /**
   * STYLEABLE_114 has 13 entries covered by 0 through 12; INDEX_3 reads 2130968656, the first
   * value after the three smaller ones.
   */
  public static final int STYLEABLE_114_INDEX_0 = 0;
  public static final int STYLEABLE_114_INDEX_1 = 1;
  public static final int STYLEABLE_114_INDEX_2 = 2;
  public static final int STYLEABLE_114_INDEX_3 = 3;
  public static final int STYLEABLE_114_INDEX_4 = 4;
  public static final int STYLEABLE_114_INDEX_5 = 5;
  public static final int STYLEABLE_114_INDEX_6 = 6;
  public static final int STYLEABLE_114_INDEX_7 = 7;
  public static final int STYLEABLE_114_INDEX_8 = 8;
  public static final int STYLEABLE_114_INDEX_9 = 9;
  public static final int STYLEABLE_114_INDEX_10 = 10;
  public static final int STYLEABLE_114_INDEX_11 = 11;
  public static final int STYLEABLE_114_INDEX_12 = 12;
  /**
   * STYLEABLE_115 has 29 entries but twelve constants: 0, 3, 4, 7 to 11, 16, 17, 24 and 27.
   * INDEX_16 reads 2130969096 and INDEX_27 reads 2130969788, while the last entry, 2130969798 at
   * position 28, has none.
   */
  public static final int STYLEABLE_115_INDEX_0 = 0;
  public static final int STYLEABLE_115_INDEX_3 = 3;
  public static final int STYLEABLE_115_INDEX_4 = 4;
  public static final int STYLEABLE_115_INDEX_7 = 7;
  public static final int STYLEABLE_115_INDEX_8 = 8;
  public static final int STYLEABLE_115_INDEX_9 = 9;
  public static final int STYLEABLE_115_INDEX_10 = 10;
  public static final int STYLEABLE_115_INDEX_11 = 11;
  public static final int STYLEABLE_115_INDEX_16 = 16;
  public static final int STYLEABLE_115_INDEX_17 = 17;
  public static final int STYLEABLE_115_INDEX_24 = 24;
  public static final int STYLEABLE_115_INDEX_27 = 27;
  /**
   * STYLEABLE_116 has ten entries covered by 0 through 9. Its values climb from 2130968891 but
   * skip 2130968896, so up to INDEX_4 a value is 2130968891 plus its position and from INDEX_5 on
   * it is 2130968892 plus its position: INDEX_5 reads 2130968897.
   */
  public static final int STYLEABLE_116_INDEX_0 = 0;
  public static final int STYLEABLE_116_INDEX_1 = 1;
  public static final int STYLEABLE_116_INDEX_2 = 2;
  public static final int STYLEABLE_116_INDEX_3 = 3;
  public static final int STYLEABLE_116_INDEX_4 = 4;
  public static final int STYLEABLE_116_INDEX_5 = 5;
  public static final int STYLEABLE_116_INDEX_6 = 6;
  public static final int STYLEABLE_116_INDEX_7 = 7;
  public static final int STYLEABLE_116_INDEX_8 = 8;
  public static final int STYLEABLE_116_INDEX_9 = 9;
  /**
   * STYLEABLE_117 has eleven entries; the constants cover 0 through 6 and then 9 and 10, so
   * positions 7 and 8, holding 2130969529 and 2130969537, have none, and INDEX_9 reads 2130969603.
   */
  public static final int STYLEABLE_117_INDEX_0 = 0;
  public static final int STYLEABLE_117_INDEX_1 = 1;
  public static final int STYLEABLE_117_INDEX_2 = 2;
  public static final int STYLEABLE_117_INDEX_3 = 3;
  public static final int STYLEABLE_117_INDEX_4 = 4;
  public static final int STYLEABLE_117_INDEX_5 = 5;
  public static final int STYLEABLE_117_INDEX_6 = 6;
  public static final int STYLEABLE_117_INDEX_9 = 9;
  public static final int STYLEABLE_117_INDEX_10 = 10;
  /**
   * STYLEABLE_118 has eight entries but constants only for 2 through 6; INDEX_2 reads 16843840 and
   * INDEX_6 reads 2130969529, while positions 0, 1 and 7 have none.
   */
  public static final int STYLEABLE_118_INDEX_2 = 2;
  public static final int STYLEABLE_118_INDEX_3 = 3;
  public static final int STYLEABLE_118_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_5 = 5;
  public static final int STYLEABLE_118_INDEX_6 = 6;
  /**
   * STYLEABLE_119 has 25 entries; the constants cover 0 through 7 and 9 through 24, so position 8,
   * holding 2130969177, has none. INDEX_7 reads 2130969176 and INDEX_9 reads 2130969342.
   */
  public static final int STYLEABLE_119_INDEX_0 = 0;
  public static final int STYLEABLE_119_INDEX_1 = 1;
  public static final int STYLEABLE_119_INDEX_2 = 2;
  public static final int STYLEABLE_119_INDEX_3 = 3;
  public static final int STYLEABLE_119_INDEX_4 = 4;
  public static final int STYLEABLE_119_INDEX_5 = 5;
  public static final int STYLEABLE_119_INDEX_6 = 6;
  public static final int STYLEABLE_119_INDEX_7 = 7;
  public static final int STYLEABLE_119_INDEX_9 = 9;
  public static final int STYLEABLE_119_INDEX_10 = 10;
  public static final int STYLEABLE_119_INDEX_11 = 11;
  public static final int STYLEABLE_119_INDEX_12 = 12;
  public static final int STYLEABLE_119_INDEX_13 = 13;
  public static final int STYLEABLE_119_INDEX_14 = 14;
  public static final int STYLEABLE_119_INDEX_15 = 15;
  public static final int STYLEABLE_119_INDEX_16 = 16;
  public static final int STYLEABLE_119_INDEX_17 = 17;
  public static final int STYLEABLE_119_INDEX_18 = 18;
  public static final int STYLEABLE_119_INDEX_19 = 19;
  public static final int STYLEABLE_119_INDEX_20 = 20;
  public static final int STYLEABLE_119_INDEX_21 = 21;
  public static final int STYLEABLE_119_INDEX_22 = 22;
  public static final int STYLEABLE_119_INDEX_23 = 23;
  public static final int STYLEABLE_119_INDEX_24 = 24;
  /**
   * STYLEABLE_121 has ten entries covered by 0 through 9; INDEX_9 reads the last value,
   * 2130969537.
   */
  public static final int STYLEABLE_121_INDEX_0 = 0;
  public static final int STYLEABLE_121_INDEX_1 = 1;
  public static final int STYLEABLE_121_INDEX_2 = 2;
  public static final int STYLEABLE_121_INDEX_3 = 3;
  public static final int STYLEABLE_121_INDEX_4 = 4;
  public static final int STYLEABLE_121_INDEX_5 = 5;
  public static final int STYLEABLE_121_INDEX_6 = 6;
  public static final int STYLEABLE_121_INDEX_7 = 7;
  public static final int STYLEABLE_121_INDEX_8 = 8;
  public static final int STYLEABLE_121_INDEX_9 = 9;
  /**
   * STYLEABLE_128 holds only 2130969789, which is also the last entry of STYLEABLE_80 and
   * STYLEABLE_83.
   */
  public static final int STYLEABLE_128_INDEX_0 = 0;
  /**
   * STYLEABLE_130 has 27 entries covered by 0 through 26. From INDEX_0 to INDEX_21 each value is
   * 2130969625 plus its position, but the next value is 2130969648, so INDEX_22 reads 2130969648
   * and INDEX_26 reads 2130969653; a position cannot be found from a value by subtraction across
   * the whole array.
   */
  public static final int STYLEABLE_130_INDEX_0 = 0;
  public static final int STYLEABLE_130_INDEX_1 = 1;
  public static final int STYLEABLE_130_INDEX_2 = 2;
  public static final int STYLEABLE_130_INDEX_3 = 3;
  public static final int STYLEABLE_130_INDEX_4 = 4;
  public static final int STYLEABLE_130_INDEX_5 = 5;
  public static final int STYLEABLE_130_INDEX_6 = 6;
  public static final int STYLEABLE_130_INDEX_7 = 7;
  public static final int STYLEABLE_130_INDEX_8 = 8;
  public static final int STYLEABLE_130_INDEX_9 = 9;
  public static final int STYLEABLE_130_INDEX_10 = 10;
  public static final int STYLEABLE_130_INDEX_11 = 11;
  public static final int STYLEABLE_130_INDEX_12 = 12;
  public static final int STYLEABLE_130_INDEX_13 = 13;
  public static final int STYLEABLE_130_INDEX_14 = 14;
  public static final int STYLEABLE_130_INDEX_15 = 15;
  public static final int STYLEABLE_130_INDEX_16 = 16;
  public static final int STYLEABLE_130_INDEX_17 = 17;
  public static final int STYLEABLE_130_INDEX_18 = 18;
  public static final int STYLEABLE_130_INDEX_19 = 19;
  public static final int STYLEABLE_130_INDEX_20 = 20;
  public static final int STYLEABLE_130_INDEX_21 = 21;
  public static final int STYLEABLE_130_INDEX_22 = 22;
  public static final int STYLEABLE_130_INDEX_23 = 23;
  public static final int STYLEABLE_130_INDEX_24 = 24;
  public static final int STYLEABLE_130_INDEX_25 = 25;
  public static final int STYLEABLE_130_INDEX_26 = 26;
  /**
   * STYLEABLE_131 has 16 entries; the constants cover 0 through 10 and then 12 and 14, so
   * positions 11, 13 and 15, holding 16844165, 2130969085 and 2130969707, have none. INDEX_12
   * reads 2130969076 and INDEX_14 reads 2130969658.
   */
  public static final int STYLEABLE_131_INDEX_0 = 0;
  public static final int STYLEABLE_131_INDEX_1 = 1;
  public static final int STYLEABLE_131_INDEX_2 = 2;
  public static final int STYLEABLE_131_INDEX_3 = 3;
  public static final int STYLEABLE_131_INDEX_4 = 4;
  public static final int STYLEABLE_131_INDEX_5 = 5;
  public static final int STYLEABLE_131_INDEX_6 = 6;
  public static final int STYLEABLE_131_INDEX_7 = 7;
  public static final int STYLEABLE_131_INDEX_8 = 8;
  public static final int STYLEABLE_131_INDEX_9 = 9;
  public static final int STYLEABLE_131_INDEX_10 = 10;
  public static final int STYLEABLE_131_INDEX_12 = 12;
  public static final int STYLEABLE_131_INDEX_14 = 14;
  /**
   * STYLEABLE_132 holds only 2130969702, so INDEX_0 is its one valid position.
   */
  public static final int STYLEABLE_132_INDEX_0 = 0;
  /**
   * STYLEABLE_133 has 74 entries and constants for every position 0 through 73 except 62 and 63,
   * which hold 2130969529 and 2130969537. INDEX_61 reads 2130969462, INDEX_64 reads 2130969584 and
   * INDEX_73 reads the last value, 2130969618.
   */
  public static final int STYLEABLE_133_INDEX_0 = 0;
  public static final int STYLEABLE_133_INDEX_1 = 1;
  public static final int STYLEABLE_133_INDEX_2 = 2;
  public static final int STYLEABLE_133_INDEX_3 = 3;
  public static final int STYLEABLE_133_INDEX_4 = 4;
  public static final int STYLEABLE_133_INDEX_5 = 5;
  public static final int STYLEABLE_133_INDEX_6 = 6;
  public static final int STYLEABLE_133_INDEX_7 = 7;
  public static final int STYLEABLE_133_INDEX_8 = 8;
  public static final int STYLEABLE_133_INDEX_9 = 9;
  public static final int STYLEABLE_133_INDEX_10 = 10;
  public static final int STYLEABLE_133_INDEX_11 = 11;
  public static final int STYLEABLE_133_INDEX_12 = 12;
  public static final int STYLEABLE_133_INDEX_13 = 13;
  public static final int STYLEABLE_133_INDEX_14 = 14;
  public static final int STYLEABLE_133_INDEX_15 = 15;
  public static final int STYLEABLE_133_INDEX_16 = 16;
  public static final int STYLEABLE_133_INDEX_17 = 17;
  public static final int STYLEABLE_133_INDEX_18 = 18;
  public static final int STYLEABLE_133_INDEX_19 = 19;
  public static final int STYLEABLE_133_INDEX_20 = 20;
  public static final int STYLEABLE_133_INDEX_21 = 21;
  public static final int STYLEABLE_133_INDEX_22 = 22;
  public static final int STYLEABLE_133_INDEX_23 = 23;
  public static final int STYLEABLE_133_INDEX_24 = 24;
  public static final int STYLEABLE_133_INDEX_25 = 25;
  public static final int STYLEABLE_133_INDEX_26 = 26;
  public static final int STYLEABLE_133_INDEX_27 = 27;
  public static final int STYLEABLE_133_INDEX_28 = 28;
  public static final int STYLEABLE_133_INDEX_29 = 29;
  public static final int STYLEABLE_133_INDEX_30 = 30;
  public static final int STYLEABLE_133_INDEX_31 = 31;
  public static final int STYLEABLE_133_INDEX_32 = 32;
  public static final int STYLEABLE_133_INDEX_33 = 33;
  public static final int STYLEABLE_133_INDEX_34 = 34;
  public static final int STYLEABLE_133_INDEX_35 = 35;
  public static final int STYLEABLE_133_INDEX_36 = 36;
  public static final int STYLEABLE_133_INDEX_37 = 37;
  public static final int STYLEABLE_133_INDEX_38 = 38;
  public static final int STYLEABLE_133_INDEX_39 = 39;
  public static final int STYLEABLE_133_INDEX_40 = 40;
  public static final int STYLEABLE_133_INDEX_41 = 41;
  public static final int STYLEABLE_133_INDEX_42 = 42;
  public static final int STYLEABLE_133_INDEX_43 = 43;
  public static final int STYLEABLE_133_INDEX_44 = 44;
  public static final int STYLEABLE_133_INDEX_45 = 45;
  public static final int STYLEABLE_133_INDEX_46 = 46;
  public static final int STYLEABLE_133_INDEX_47 = 47;
  public static final int STYLEABLE_133_INDEX_48 = 48;
  public static final int STYLEABLE_133_INDEX_49 = 49;
  public static final int STYLEABLE_133_INDEX_50 = 50;
  public static final int STYLEABLE_133_INDEX_51 = 51;
  public static final int STYLEABLE_133_INDEX_52 = 52;
  public static final int STYLEABLE_133_INDEX_53 = 53;
  public static final int STYLEABLE_133_INDEX_54 = 54;
  public static final int STYLEABLE_133_INDEX_55 = 55;
  public static final int STYLEABLE_133_INDEX_56 = 56;
  public static final int STYLEABLE_133_INDEX_57 = 57;
  public static final int STYLEABLE_133_INDEX_58 = 58;
  public static final int STYLEABLE_133_INDEX_59 = 59;
  public static final int STYLEABLE_133_INDEX_60 = 60;
  public static final int STYLEABLE_133_INDEX_61 = 61;
  public static final int STYLEABLE_133_INDEX_64 = 64;
  public static final int STYLEABLE_133_INDEX_65 = 65;
  public static final int STYLEABLE_133_INDEX_66 = 66;
  public static final int STYLEABLE_133_INDEX_67 = 67;
  public static final int STYLEABLE_133_INDEX_68 = 68;
  public static final int STYLEABLE_133_INDEX_69 = 69;
  public static final int STYLEABLE_133_INDEX_70 = 70;
  public static final int STYLEABLE_133_INDEX_71 = 71;
  public static final int STYLEABLE_133_INDEX_72 = 72;
  public static final int STYLEABLE_133_INDEX_73 = 73;
  /**
   * STYLEABLE_134 has three entries, 16842804, 2130968993 and 2130968994, all named.
   */
  public static final int STYLEABLE_134_INDEX_0 = 0;
  public static final int STYLEABLE_134_INDEX_1 = 1;
  public static final int STYLEABLE_134_INDEX_2 = 2;
  /**
   * STYLEABLE_136 has eight entries covered by 0 through 7; INDEX_7 reads 2130968656, the one
   * value in it above 2130968575.
   */
  public static final int STYLEABLE_136_INDEX_0 = 0;
  public static final int STYLEABLE_136_INDEX_1 = 1;
  public static final int STYLEABLE_136_INDEX_2 = 2;
  public static final int STYLEABLE_136_INDEX_3 = 3;
  public static final int STYLEABLE_136_INDEX_4 = 4;
  public static final int STYLEABLE_136_INDEX_5 = 5;
  public static final int STYLEABLE_136_INDEX_6 = 6;
  public static final int STYLEABLE_136_INDEX_7 = 7;

  static {
    // The JVM runs this block once, during class initialization, and makes other threads wait
    // until it completes, so any thread that reads an array field sees it fully built. No
    // assignment reads another field, so their order does not matter. Each non-empty array lists
    // its values in strictly increasing order, so no value repeats inside one array. STYLEABLE_1
    // gets 29 entries and has no position constants.
    STYLEABLE_1 = new int[] {2130968647, 2130968654, 2130968655, 2130968872, 2130968873, 2130968874, 2130968875,
            2130968876, 2130968877, 2130968927, 2130968946, 2130968947, 2130968979, 2130969097, 2130969105, 2130969113,
            2130969114, 2130969118, 2130969129, 2130969151, 2130969270, 2130969392, 2130969443, 2130969465,
            2130969466, 2130969611, 2130969615, 2130969736, 2130969750};
    // STYLEABLE_2 and STYLEABLE_3 each hold one value. 16843071 in STYLEABLE_3 also opens
    // STYLEABLE_27 and sits at position 11 of STYLEABLE_39, so the same number can be found at
    // different positions in different arrays.
    STYLEABLE_2 = new int[] {16842931};
    STYLEABLE_3 = new int[] {16843071};
    STYLEABLE_4 = new int[0];
    // STYLEABLE_5 matches STYLEABLE_1 at positions 0 and 1, 2130968647 and 2130968654, but not at
    // position 2, where it holds 2130968790 and STYLEABLE_1 holds 2130968655.
    STYLEABLE_5 = new int[] {2130968647, 2130968654, 2130968790, 2130969097, 2130969615, 2130969750};
    STYLEABLE_6 = new int[] {2130969006, 2130969135};
    // STYLEABLE_7 has eight entries; its only value below 2130968576 is 16842994, which therefore
    // comes first.
    STYLEABLE_7 = new int[] {16842994, 2130968722, 2130968725, 2130969259, 2130969260, 2130969388, 2130969549,
            2130969567};
    // STYLEABLE_8 and STYLEABLE_124 list the same six values in the same order but are separate
    // array objects, so a write to an element of one leaves the other unchanged.
    STYLEABLE_8 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    STYLEABLE_9 = new int[] {16842960, 16843161};
    // 16843161 is the last entry of STYLEABLE_9, the first of STYLEABLE_10 and the only one of
    // STYLEABLE_125.
    STYLEABLE_10 = new int[] {16843161, 16843849, 16843850, 16843851};
    // Nine values, matching the nine STYLEABLE_11 constants declared above; adding or removing a
    // value here changes which entry those constants select.
    STYLEABLE_11 = new int[] {16842964, 16843919, 16844096, 2130968979, 2130969007, 2130969248, 2130969249,
            2130969250, 2130969601};
    STYLEABLE_12 = new int[] {2130969592, 2130969593, 2130969597, 2130969598};
    // Three values, matching STYLEABLE_13_INDEX_0 to STYLEABLE_13_INDEX_2; position 1 holds
    // 2130969246.
    STYLEABLE_13 = new int[] {2130969245, 2130969246, 2130969247};
    STYLEABLE_14 = new int[0];
    STYLEABLE_15 = new int[] {16843033, 2130969581, 2130969733, 2130969734};
    STYLEABLE_16 = new int[] {16843074, 2130969726, 2130969727, 2130969728};
    STYLEABLE_17 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    // STYLEABLE_18 has 22 entries and ends with 2130969076, 2130969085, 2130969658 and 2130969707,
    // the same four values that end STYLEABLE_131, though at different positions in each.
    STYLEABLE_18 = new int[] {16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968959,
            2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968983,
            2130969040, 2130969076, 2130969085, 2130969180, 2130969252, 2130969658, 2130969707};
    // The 127 values increase without being consecutive: 2130968588 at position 14 is followed by
    // 2130968590 at position 15, so from there on a position cannot be got by subtracting
    // 2130968574 from a value.
    STYLEABLE_19 = new int[] {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608, 2130968613, 2130968617, 2130968618, 2130968619, 2130968620,
            2130968637, 2130968694, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968726,
            2130968727, 2130968744, 2130968755, 2130968803, 2130968804, 2130968805, 2130968807, 2130968808,
            2130968809, 2130968810, 2130968835, 2130968837, 2130968858, 2130968887, 2130968943, 2130968944,
            2130968945, 2130968949, 2130968954, 2130968972, 2130968973, 2130968976, 2130968977, 2130968978,
            2130969113, 2130969127, 2130969255, 2130969256, 2130969257, 2130969258, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969418,
            2130969419, 2130969420, 2130969442, 2130969444, 2130969470, 2130969472, 2130969473, 2130969474,
            2130969523, 2130969524, 2130969525, 2130969526, 2130969577, 2130969578, 2130969623, 2130969681,
            2130969683, 2130969684, 2130969685, 2130969687, 2130969688, 2130969689, 2130969690, 2130969696,
            2130969697, 2130969753, 2130969754, 2130969756, 2130969757, 2130969796, 2130969805, 2130969806,
            2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814};
    // 27 values, matching STYLEABLE_20_INDEX_0 to STYLEABLE_20_INDEX_26; position 18 holds
    // 2130969115.
    STYLEABLE_20 = new int[] {2130968636, 2130968648, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
            2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671,
            2130968672, 2130968673, 2130968674, 2130969115, 2130969116, 2130969179, 2130969328, 2130969332,
            2130969398, 2130969400, 2130969794, 2130969795};
    // Nine values; position 0 holds 16843065 and positions 1 to 8 are the ones the STYLEABLE_21
    // constants name.
    STYLEABLE_21 = new int[] {16843065, 2130969102, 2130969130, 2130969340, 2130969542, 2130969544, 2130969766,
            2130969769, 2130969774};
    // 17 values, so STYLEABLE_22_INDEX_16 reaches the last one, 2130969503.
    STYLEABLE_22 = new int[] {2130968616, 2130968656, 2130968979, 2130969025, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969030, 2130969031, 2130969106, 2130969337, 2130969391, 2130969410, 2130969412,
            2130969413, 2130969503};
    STYLEABLE_23 = new int[] {16843072, 2130968864, 2130969145, 2130969529, 2130969537};
    // 24 values; position 22 holds 2130969537 and position 23, named by STYLEABLE_24_INDEX_23,
    // holds 2130969541.
    STYLEABLE_24 = new int[] {16843039, 16843040, 16843840, 2130968656, 2130968683, 2130968684, 2130968685,
            2130968686, 2130968687, 2130968689, 2130968690, 2130968691, 2130968692, 2130969092, 2130969275,
            2130969276, 2130969277, 2130969410, 2130969412, 2130969413, 2130969417, 2130969529, 2130969537,
            2130969541};
    STYLEABLE_25 = new int[] {2130968621};
    STYLEABLE_26 = new int[] {2130969469, 2130969540};
    // 13 values, of which only position 3, 2130968731, has a constant.
    STYLEABLE_27 = new int[] {16843071, 16843072, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735,
            2130968736, 2130968878, 2130968879, 2130968881, 2130968882, 2130968884};
    STYLEABLE_28 = new int[] {2130968738};
    STYLEABLE_29 = new int[] {16843016, 2130968741, 2130968742, 2130968743};
    // 42 values: seven smaller ones at positions 0 to 6 followed by 35 larger ones, the last at
    // position 41.
    STYLEABLE_30 = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968747,
            2130968748, 2130968752, 2130968753, 2130968756, 2130968757, 2130968758, 2130968760, 2130968761,
            2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968771, 2130968772, 2130968773,
            2130968775, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789,
            2130968995, 2130969103, 2130969119, 2130969123, 2130969508, 2130969529, 2130969537, 2130969546,
            2130969698, 2130969708};
    // Seven values, matching the seven STYLEABLE_31 constants.
    STYLEABLE_31 = new int[] {2130968746, 2130968767, 2130968768, 2130968769, 2130969527, 2130969568, 2130969569};
    STYLEABLE_32 = new int[] {2130969131, 2130969133, 2130969134};
    STYLEABLE_33 = new int[] {2130968779, 2130968782};
    STYLEABLE_34 = new int[] {2130968780, 2130969306, 2130969528};
    // 24 values, matching STYLEABLE_35_INDEX_0 to STYLEABLE_35_INDEX_23.
    STYLEABLE_35 = new int[] {2130968794, 2130968795, 2130968796, 2130968885, 2130969009, 2130969010, 2130969011,
            2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969024, 2130969087, 2130969331,
            2130969512, 2130969514, 2130969602, 2130969736, 2130969738, 2130969739, 2130969746, 2130969749,
            2130969752};
    STYLEABLE_36 = new int[] {2130969189, 2130969190};
    STYLEABLE_37 = new int[] {16843173, 16843551, 16844359, 2130968622, 2130969175};
    STYLEABLE_38 = new int[] {16843015, 2130968719, 2130968728, 2130968729};
    // STYLEABLE_39 has 109 entries and shares most of them with STYLEABLE_42, but not at the same
    // positions: 2130968627 is at position 27 here and at 29 in STYLEABLE_42, because STYLEABLE_42
    // holds 16843189 and 16843190 ahead of it.
    STYLEABLE_39 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627,
            2130968678, 2130968679, 2130968680, 2130968740, 2130968868, 2130968958, 2130969056, 2130969057,
            2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065,
            2130969066, 2130969067, 2130969068, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
            2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
            2130969231, 2130969232, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969382, 2130969383, 2130969426, 2130969433, 2130969778, 2130969780,
            2130969797};
    // STYLEABLE_40 opens with 16842948, as STYLEABLE_39 and STYLEABLE_42 do, but its position 1
    // holds 16842965 where those two hold 16842960.
    STYLEABLE_40 = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039,
            16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968678, 2130968679, 2130968680,
            2130968740, 2130968865, 2130968868, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
            2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
            2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969183, 2130969191, 2130969192,
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
            2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969244};
    STYLEABLE_41 = new int[] {2130968870, 2130969437};
    STYLEABLE_42 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968627, 2130968678, 2130968679, 2130968680, 2130968740, 2130968868, 2130968942,
            2130968958, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
            2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969382, 2130969383, 2130969426,
            2130969433, 2130969778, 2130969780};
    STYLEABLE_43 = new int[] {2130969174, 2130969600};
    // STYLEABLE_44 has seven entries and opens with 16842931, the only value in STYLEABLE_2.
    STYLEABLE_44 = new int[] {16842931, 2130969186, 2130969187, 2130969188, 2130969233, 2130969242, 2130969243};
    STYLEABLE_45 = new int[] {2130968635, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926,
            2130968928, 2130968929};
    STYLEABLE_46 = new int[] {2130968633, 2130968634, 2130968675, 2130968802, 2130968963, 2130969091, 2130969576,
            2130969710};
    // STYLEABLE_47 holds only 2130968979, a value that also appears in STYLEABLE_1, STYLEABLE_11,
    // STYLEABLE_22, STYLEABLE_48 and STYLEABLE_50, each time at its own position.
    STYLEABLE_47 = new int[] {2130968979};
    // Seven values; position 1 holds 2130968979, the one entry without a STYLEABLE_48 constant.
    STYLEABLE_48 = new int[] {2130968793, 2130968979, 2130969017, 2130969018, 2130969103, 2130969546, 2130969559};
    STYLEABLE_49 = new int[] {2130968681, 2130968682};
    // 17 values; positions 13 and 14 hold 2130969529 and 2130969537 and have no STYLEABLE_50
    // constant.
    STYLEABLE_50 = new int[] {16842766, 2130968656, 2130968657, 2130968693, 2130968979, 2130968995, 2130969032,
            2130969033, 2130969103, 2130969117, 2130969330, 2130969464, 2130969508, 2130969529, 2130969537,
            2130969546, 2130969787};
    STYLEABLE_51 = new int[] {2130968681};
    STYLEABLE_52 = new int[] {2130969162, 2130969253};
    STYLEABLE_53 = new int[] {2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083};
    // STYLEABLE_54 has ten entries, five smaller values followed by five larger ones.
    STYLEABLE_54 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969075, 2130969084, 2130969085,
            2130969086, 2130969785};
    STYLEABLE_55 = new int[] {16843017, 16843264, 2130969089};
    STYLEABLE_56 = new int[] {16842755, 16842960, 16842961};
    STYLEABLE_57 = new int[] {16842755, 16842961};
    STYLEABLE_58 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    STYLEABLE_59 = new int[] {16843173, 16844052};
    STYLEABLE_60 = new int[] {2130968624, 2130968712, 2130968886, 2130968916, 2130969408, 2130969509, 2130969510,
            2130969511, 2130969799};
    // Eight values; only positions 3 to 5 are named by STYLEABLE_61 constants.
    STYLEABLE_61 = new int[] {2130969275, 2130969276, 2130969277, 2130969410, 2130969412, 2130969413, 2130969415,
            2130969417};
    STYLEABLE_62 = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968920, 2130969090, 2130969382, 2130969384, 2130969778,
            2130969780};
    // STYLEABLE_63 and STYLEABLE_65 each have 20 entries and agree on the first 16, then differ:
    // here 2130969801 sits at position 16, while STYLEABLE_65 holds 2130969800 at 16 and
    // 2130969801 at 17.
    STYLEABLE_63 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968920, 2130969090, 2130969382, 2130969384, 2130969778, 2130969780,
            2130969801, 2130969802, 2130969803, 2130969804};
    STYLEABLE_64 = new int[] {2130968920, 2130968958, 2130969090, 2130969172, 2130969384, 2130969426, 2130969428,
            2130969429, 2130969430, 2130969431, 2130969570, 2130969778};
    STYLEABLE_65 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968920, 2130969090, 2130969382, 2130969384, 2130969778, 2130969780,
            2130969800, 2130969801, 2130969802, 2130969803};
    STYLEABLE_66 = new int[] {2130969090, 2130969384, 2130969385, 2130969386, 2130969401, 2130969403, 2130969404,
            2130969782, 2130969783, 2130969784};
    STYLEABLE_67 = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
            16843702, 2130968678, 2130968679, 2130968680, 2130968740, 2130968868, 2130969191, 2130969192,
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
            2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969329,
            2130969334, 2130969339, 2130969343};
    // STYLEABLE_68 has nine entries, five smaller values followed by four larger ones.
    STYLEABLE_68 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130968947, 2130968952, 2130969335,
            2130969545};
    STYLEABLE_69 = new int[] {16842931, 16842996, 16842997, 16843137};
    STYLEABLE_70 = new int[] {2130969128, 2130969132};
    STYLEABLE_71 = new int[] {16843436, 16843437};
    STYLEABLE_72 = new int[] {2130968649, 2130968650, 2130968651, 2130968652, 2130968656};
    STYLEABLE_73 = new int[] {2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283};
    STYLEABLE_74 = new int[] {16843296, 16843916, 2130968971, 2130969563, 2130969564, 2130969565, 2130969566};
    // 22 values, matching the twenty STYLEABLE_75 constants plus positions 17 and 18, which have
    // none.
    STYLEABLE_75 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657,
            2130968896, 2130968979, 2130969118, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125,
            2130969508, 2130969529, 2130969537, 2130969603, 2130969604, 2130969751};
    STYLEABLE_76 = new int[] {16842766, 2130968745, 2130969527, 2130969569};
    // Eleven values; position 0, 16843277, and position 6, 2130969397, are the two without a
    // STYLEABLE_77 constant.
    STYLEABLE_77 = new int[] {16843277, 2130968656, 2130968930, 2130968931, 2130968932, 2130968933, 2130969397,
            2130969471, 2130969819, 2130969820, 2130969821};
    STYLEABLE_78 = new int[] {16843191, 16843192, 16843193, 16843194, 2130969143, 2130969155, 2130969156,
            2130969163, 2130969164, 2130969169};
    // 13 values; positions 8 to 10, 2130969529, 2130969537 and 2130969594, are the ones without a
    // STYLEABLE_79 constant.
    STYLEABLE_79 = new int[] {16843237, 2130968733, 2130968747, 2130968749, 2130968750, 2130968751, 2130968752,
            2130969508, 2130969529, 2130969537, 2130969594, 2130969603, 2130969604};
    // Eleven values; position 5, 2130968728, is the one without a STYLEABLE_80 constant.
    STYLEABLE_80 = new int[] {16843015, 2130968719, 2130968721, 2130968723, 2130968724, 2130968728, 2130968739,
            2130968754, 2130968996, 2130969003, 2130969789};
    STYLEABLE_81 = new int[] {2130969595, 2130969596};
    STYLEABLE_82 = new int[] {2130968948, 2130968950, 2130968951, 2130968953, 2130969181};
    STYLEABLE_83 = new int[] {2130968728, 2130969789};
    STYLEABLE_84 = new int[] {2130969529, 2130969537};
    STYLEABLE_85 = new int[] {2130969713, 2130969714, 2130969715, 2130969716, 2130969770, 2130969771, 2130969772};
    STYLEABLE_86 = new int[] {16843958, 16844159, 2130969252};
    STYLEABLE_87 = new int[] {16842804, 16844159, 2130969252};
    STYLEABLE_88 = new int[] {2130968656, 2130968781, 2130969173};
    STYLEABLE_89 = new int[] {2130969271, 2130969273, 2130969391, 2130969612, 2130969737};
    STYLEABLE_90 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    // STYLEABLE_91 has 23 entries and its first three, 16842754, 16842766 and 16842960, are not
    // shared in that order by STYLEABLE_90, which starts 16842766, 16842960.
    STYLEABLE_91 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968623,
            2130968871, 2130969124, 2130969125, 2130969399, 2130969543, 2130969759};
    STYLEABLE_92 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969463,
            2130969605};
    STYLEABLE_93 = new int[] {2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349};
    STYLEABLE_94 = new int[] {2130968627, 2130968958, 2130969381, 2130969383, 2130969426, 2130969778};
    STYLEABLE_95 = new int[] {2130969402, 2130969405};
    STYLEABLE_96 = new int[] {2130968631, 2130968917, 2130969183, 2130969350, 2130969382, 2130969547};
    STYLEABLE_97 = new int[] {2130968934, 2130969184};
    STYLEABLE_98 = new int[] {2130969655, 2130969656, 2130969657};
    STYLEABLE_99 = new int[] {16843093, 16843097, 16843173, 2130969274, 2130969529};
    // 16 values, matching STYLEABLE_100_INDEX_0 to STYLEABLE_100_INDEX_15.
    STYLEABLE_100 = new int[] {2130968612, 2130968656, 2130968979, 2130969141, 2130969142, 2130969147, 2130969148,
            2130969152, 2130969153, 2130969154, 2130969166, 2130969167, 2130969168, 2130969169, 2130969178,
            2130969336};
    STYLEABLE_101 = new int[] {2130969096, 2130969150, 2130969338, 2130969410, 2130969415, 2130969417, 2130969529,
            2130969537};
    // 36 values; positions 0, 29 and 30 are the ones without a STYLEABLE_102 constant.
    STYLEABLE_102 = new int[] {16842931, 16842964, 16842973, 16843039, 2130968696, 2130968950, 2130968951,
            2130968969, 2130968979, 2130969096, 2130969142, 2130969144, 2130969146, 2130969147, 2130969148,
            2130969149, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
            2130969161, 2130969165, 2130969167, 2130969169, 2130969170, 2130969336, 2130969529, 2130969537,
            2130969606, 2130969607, 2130969608, 2130969609, 2130969760};
    STYLEABLE_103 = new int[] {2130968778, 2130969654};
    STYLEABLE_104 = new int[] {2130968955, 2130968956, 2130968957, 2130969251, 2130969325, 2130969333, 2130969387,
            2130969395, 2130969406, 2130969761, 2130969762, 2130969763};
    STYLEABLE_105 = new int[] {16843126, 16843465, 2130969407};
    STYLEABLE_106 = new int[] {2130969591};
    STYLEABLE_107 = new int[] {16842972, 16843551, 2130969222, 2130969382, 2130969797};
    STYLEABLE_108 = new int[] {2130969306};
    STYLEABLE_109 = new int[] {2130969341, 2130969793};
    STYLEABLE_110 = new int[] {2130969409, 2130969416};
    STYLEABLE_111 = new int[] {16842948, 16842987, 16842993, 2130969034, 2130969035, 2130969036, 2130969037,
            2130969038, 2130969185, 2130969506, 2130969575, 2130969582};
    STYLEABLE_112 = new int[] {2130969136};
    STYLEABLE_113 = new int[] {2130968688};
    STYLEABLE_114 = new int[] {16842804, 16843087, 16843088, 2130968656, 2130968935, 2130968937, 2130968979,
            2130969088, 2130969104, 2130969391, 2130969603, 2130969604, 2130969735};
    // 29 values, of which twelve are named by STYLEABLE_115 constants; position 28, 2130969798, is
    // the last and has none.
    STYLEABLE_115 = new int[] {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968625,
            2130968626, 2130968638, 2130968646, 2130968656, 2130968783, 2130968863, 2130968936, 2130969093,
            2130969096, 2130969104, 2130969126, 2130969182, 2130969467, 2130969468, 2130969520, 2130969521,
            2130969522, 2130969610, 2130969619, 2130969788, 2130969798};
    STYLEABLE_116 = new int[] {2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968897, 2130968898,
            2130968899, 2130968900, 2130968901};
    STYLEABLE_117 = new int[] {2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884,
            2130969529, 2130969537, 2130969603, 2130969604};
    STYLEABLE_118 = new int[] {16843039, 16843040, 16843840, 2130968656, 2130968683, 2130968890, 2130969529,
            2130969537};
    // 25 values; position 8, 2130969177, is the only one without a STYLEABLE_119 constant.
    STYLEABLE_119 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130969094, 2130969095,
            2130969176, 2130969177, 2130969342, 2130969711, 2130969712, 2130969717, 2130969718, 2130969719,
            2130969723, 2130969724, 2130969725, 2130969729, 2130969730, 2130969731, 2130969766, 2130969767,
            2130969768, 2130969773};
    STYLEABLE_120 = new int[] {2130969572, 2130969573, 2130969574};
    STYLEABLE_121 = new int[] {16843039, 2130968610, 2130968628, 2130968653, 2130968656, 2130968657, 2130968979,
            2130969326, 2130969529, 2130969537};
    STYLEABLE_122 = new int[] {16842930, 16843126, 16843131, 16843362, 2130969443};
    STYLEABLE_123 = new int[] {16842960, 2130968869};
    STYLEABLE_124 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    STYLEABLE_125 = new int[] {16843161};
    STYLEABLE_126 = new int[] {2130968938};
    STYLEABLE_127 = new int[] {16843044, 16843045, 16843074, 2130969548, 2130969580, 2130969621, 2130969622,
            2130969624, 2130969720, 2130969721, 2130969722, 2130969765, 2130969775, 2130969776};
    STYLEABLE_128 = new int[] {2130969789};
    STYLEABLE_129 = new int[] {16842754, 16842994, 16843087};
    // 27 values, matching STYLEABLE_130_INDEX_0 to STYLEABLE_130_INDEX_26.
    STYLEABLE_130 = new int[] {2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631,
            2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
            2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969648,
            2130969649, 2130969651, 2130969652, 2130969653};
    // 16 values: twelve smaller ones at positions 0 to 11, then four larger ones at 12 to 15.
    STYLEABLE_131 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969076, 2130969085, 2130969658, 2130969707};
    STYLEABLE_132 = new int[] {2130969702};
    // 74 values, the last at position 73; positions 62 and 63 are the two without a STYLEABLE_133
    // constant.
    STYLEABLE_133 = new int[] {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701,
            2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709,
            2130968710, 2130968711, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907,
            2130968918, 2130968919, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
            2130969004, 2130969005, 2130969008, 2130969098, 2130969099, 2130969100, 2130969101, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425,
            2130969434, 2130969435, 2130969436, 2130969460, 2130969461, 2130969462, 2130969529, 2130969537,
            2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969616,
            2130969617, 2130969618};
    STYLEABLE_134 = new int[] {16842804, 2130968993, 2130968994};
    // STYLEABLE_135 has 30 entries; its positions 5 to 10 hold 2130968872 to 2130968877, the same
    // run STYLEABLE_1 keeps at positions 3 to 8.
    STYLEABLE_135 = new int[] {16842927, 16843072, 2130968720, 2130968791, 2130968792, 2130968872, 2130968873,
            2130968874, 2130968875, 2130968876, 2130968877, 2130969270, 2130969272, 2130969327, 2130969336,
            2130969389, 2130969390, 2130969443, 2130969611, 2130969613, 2130969614, 2130969736, 2130969740,
            2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969747, 2130969748};
    // Eight values: seven smaller ones and then 2130968656, matching STYLEABLE_136_INDEX_0 to
    // STYLEABLE_136_INDEX_7.
    STYLEABLE_136 = new int[] {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656};
    STYLEABLE_137 = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840};
    // STYLEABLE_138 has eleven entries, one smaller value first and ten larger ones after it.
    STYLEABLE_138 = new int[] {16842960, 2130968644, 2130968866, 2130968867, 2130968974, 2130969184, 2130969379,
            2130969426, 2130969583, 2130969777, 2130969779};
    STYLEABLE_139 = new int[] {2130968869, 2130969499, 2130969500, 2130969501, 2130969502};
    STYLEABLE_140 = new int[] {16842752, 16842970, 2130969411, 2130969414, 2130969709};
    STYLEABLE_141 = new int[] {16842964, 2130968656, 2130968657};
    STYLEABLE_142 = new int[] {16842948};
    // Last assignment in the block; once it runs, class initialization completes and all 143 array
    // fields are readable.
    STYLEABLE_143 = new int[] {16842960, 16842994, 16842995};
  }
}
