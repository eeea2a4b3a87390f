/*
 * Supplies a fixed table of 453 public static final int constants with no methods and no mutable
 * state, so callers read each value directly by name. Each letter group has an unsuffixed constant
 * plus suffixed ones numbered 0 through 7, except uppercase L to Z, which stop at 6. The values
 * rise strictly in this order: the unsuffixed lowercase a–z, then the unsuffixed uppercase A–Z,
 * then for each suffix from 0 to 7 the lowercase group before the uppercase group. Because of that
 * strict rise, no two constants share a value. Every initializer is a constant expression, so
 * javac copies these numbers into any class that uses them, and an edited value reaches those
 * callers only after they are also recompiled.
 */
package unnamed;

public final class DrawableResourceIds {
  // A
  public static final int drawableIdA = 2131238170;
  /**
   * The 52 suffix-0 constants form one unbroken range from 2131238274 to 2131238325, with
   * drawableIdLowerA0 through drawableIdLowerZ0 first and then drawableIdA0 through drawableIdZ0.
   * That makes this value 2131238274 + 26 = 2131238300, and it is the only suffix level where each
   * step between letters is exactly one.
   */
  public static final int drawableIdA0 = 2131238300;
  /**
   * Within group A each suffix is larger than the one before it, but the steps differ. The step
   * from A0 to A1 is 73 (2131238373 − 2131238300), and the step from A6 to A7 is 146. The suffix
   * therefore gives an order and not a fixed arithmetic offset, so a neighbour's value cannot be
   * derived by adding a constant.
   */
  public static final int drawableIdA1 = 2131238373;
  public static final int drawableIdA2 = 2131238466;
  public static final int drawableIdA3 = 2131238561;
  public static final int drawableIdA4 = 2131238664;
  public static final int drawableIdA5 = 2131238777;
  public static final int drawableIdA6 = 2131238909;
  /**
   * drawableIdA7, at 2131239055, comes right after drawableIdLowerZ7 (2131239054), where the
   * lowercase suffix-7 run ends. The eleven uppercase suffix-7 values spread over 5686, from here
   * up to drawableIdK7. Every other uppercase suffix level spans less than 100; suffix 6, for
   * example, runs only from 2131238909 to 2131238992.
   */
  public static final int drawableIdA7 = 2131239055;

  // B
  public static final int drawableIdB = 2131238181;
  public static final int drawableIdB0 = 2131238301;
  public static final int drawableIdB1 = 2131238374;
  public static final int drawableIdB2 = 2131238467;
  public static final int drawableIdB3 = 2131238565;
  public static final int drawableIdB4 = 2131238665;
  public static final int drawableIdB5 = 2131238778;
  public static final int drawableIdB6 = 2131238911;
  /**
   * drawableIdB7 is 394 above drawableIdA7. This is the first of several uneven gaps inside the
   * uppercase suffix-7 run, so two names that sit next to each other here say nothing about how
   * close their numbers are.
   */
  public static final int drawableIdB7 = 2131239449;

  // C
  public static final int drawableIdC = 2131238182;
  /**
   * Every value in the table is different, so a switch that uses any of these constants as case
   * labels compiles without a duplicate-label error. Setting one value equal to another would turn
   * such a switch into a compile error.
   */
  public static final int drawableIdC0 = 2131238302;
  public static final int drawableIdC1 = 2131238375;
  public static final int drawableIdC2 = 2131238468;
  public static final int drawableIdC3 = 2131238566;
  public static final int drawableIdC4 = 2131238666;
  public static final int drawableIdC5 = 2131238779;
  public static final int drawableIdC6 = 2131238917;
  /**
   * drawableIdC7 is exactly one above drawableIdB7 (2131239450 against 2131239449). Among the
   * uppercase suffix-7 constants, only the pairs B7/C7, G7/H7 and J7/K7 differ by one.
   */
  public static final int drawableIdC7 = 2131239450;

  // D
  public static final int drawableIdD = 2131238183;
  public static final int drawableIdD0 = 2131238303;
  public static final int drawableIdD1 = 2131238376;
  public static final int drawableIdD2 = 2131238469;
  public static final int drawableIdD3 = 2131238567;
  public static final int drawableIdD4 = 2131238667;
  public static final int drawableIdD5 = 2131238780;
  public static final int drawableIdD6 = 2131238925;
  /**
   * drawableIdD7 is 817 above drawableIdC7, while drawableIdE7 in the next group is only 2 above
   * this one. Suffix-7 spacing is irregular even between neighbouring letters.
   */
  public static final int drawableIdD7 = 2131240267;

  // E
  public static final int drawableIdE = 2131238205;
  public static final int drawableIdE0 = 2131238304;
  public static final int drawableIdE1 = 2131238377;
  public static final int drawableIdE2 = 2131238470;
  public static final int drawableIdE3 = 2131238568;
  public static final int drawableIdE4 = 2131238668;
  public static final int drawableIdE5 = 2131238781;
  public static final int drawableIdE6 = 2131238926;
  public static final int drawableIdE7 = 2131240269;

  // F
  public static final int drawableIdF = 2131238206;
  public static final int drawableIdF0 = 2131238305;
  public static final int drawableIdF1 = 2131238378;
  public static final int drawableIdF2 = 2131238471;
  public static final int drawableIdF3 = 2131238569;
  public static final int drawableIdF4 = 2131238669;
  public static final int drawableIdF5 = 2131238782;
  public static final int drawableIdF6 = 2131238927;
  /**
   * drawableIdF7 is 3776 above drawableIdE7 (2131244045 − 2131240269). This is the largest gap
   * between any two consecutive uppercase suffix-7 values.
   */
  public static final int drawableIdF7 = 2131244045;

  // G
  public static final int drawableIdG = 2131238207;
  public static final int drawableIdG0 = 2131238306;
  /**
   * The suffix-1 level is not contiguous the way suffix 0 is. drawableIdF1 is 2131238378, but
   * drawableIdG1 jumps to 2131238382, leaving three values between them unused by this table.
   */
  public static final int drawableIdG1 = 2131238382;
  public static final int drawableIdG2 = 2131238472;
  public static final int drawableIdG3 = 2131238570;
  public static final int drawableIdG4 = 2131238670;
  public static final int drawableIdG5 = 2131238783;
  public static final int drawableIdG6 = 2131238928;
  public static final int drawableIdG7 = 2131244117;

  // H
  public static final int drawableIdH = 2131238208;
  public static final int drawableIdH0 = 2131238307;
  public static final int drawableIdH1 = 2131238383;
  public static final int drawableIdH2 = 2131238473;
  public static final int drawableIdH3 = 2131238575;
  public static final int drawableIdH4 = 2131238671;
  public static final int drawableIdH5 = 2131238784;
  public static final int drawableIdH6 = 2131238930;
  public static final int drawableIdH7 = 2131244118;

  // I
  public static final int drawableIdI = 2131238209;
  public static final int drawableIdI0 = 2131238308;
  public static final int drawableIdI1 = 2131238384;
  public static final int drawableIdI2 = 2131238474;
  public static final int drawableIdI3 = 2131238578;
  public static final int drawableIdI4 = 2131238672;
  public static final int drawableIdI5 = 2131238785;
  public static final int drawableIdI6 = 2131238931;
  public static final int drawableIdI7 = 2131244151;

  // J
  public static final int drawableIdJ = 2131238210;
  public static final int drawableIdJ0 = 2131238309;
  public static final int drawableIdJ1 = 2131238385;
  public static final int drawableIdJ2 = 2131238475;
  public static final int drawableIdJ3 = 2131238579;
  public static final int drawableIdJ4 = 2131238673;
  public static final int drawableIdJ5 = 2131238786;
  public static final int drawableIdJ6 = 2131238932;
  public static final int drawableIdJ7 = 2131244740;

  // K
  public static final int drawableIdK = 2131238227;
  public static final int drawableIdK0 = 2131238310;
  public static final int drawableIdK1 = 2131238386;
  public static final int drawableIdK2 = 2131238476;
  public static final int drawableIdK3 = 2131238581;
  public static final int drawableIdK4 = 2131238674;
  public static final int drawableIdK5 = 2131238787;
  /**
   * Within group K the six steps from K0 to K6 add up to 623 (2131238933 − 2131238310). The single
   * step from K6 to K7 is 5808, which shows how far the suffix-7 level lies from the rest.
   */
  public static final int drawableIdK6 = 2131238933;
  /**
   * drawableIdK7, at 2131244741, is the largest value in the table and sits one above
   * drawableIdJ7. It is still below Integer.MAX_VALUE (2147483647), so every constant fits in an
   * int without overflow or sign change.
   */
  public static final int drawableIdK7 = 2131244741;

  // L
  public static final int drawableIdL = 2131238228;
  public static final int drawableIdL0 = 2131238311;
  public static final int drawableIdL1 = 2131238387;
  public static final int drawableIdL2 = 2131238477;
  public static final int drawableIdL3 = 2131238584;
  public static final int drawableIdL4 = 2131238675;
  public static final int drawableIdL5 = 2131238788;
  /**
   * Group L ends at suffix 6, as do all groups from L to Z. A reference to drawableIdL7 or any
   * other uppercase suffix-7 name past K does not compile, because no such field exists.
   */
  public static final int drawableIdL6 = 2131238935;

  // M
  public static final int drawableIdM = 2131238237;
  public static final int drawableIdM0 = 2131238312;
  public static final int drawableIdM1 = 2131238388;
  public static final int drawableIdM2 = 2131238478;
  public static final int drawableIdM3 = 2131238586;
  public static final int drawableIdM4 = 2131238676;
  public static final int drawableIdM5 = 2131238789;
  public static final int drawableIdM6 = 2131238938;

  // N
  public static final int drawableIdN = 2131238238;
  public static final int drawableIdN0 = 2131238313;
  public static final int drawableIdN1 = 2131238390;
  /**
   * drawableIdA2 through drawableIdM2 run without a break from 2131238466 to 2131238478.
   * drawableIdN2 then skips to 2131238483, so the contiguous stretch ends here.
   */
  public static final int drawableIdN2 = 2131238483;
  public static final int drawableIdN3 = 2131238587;
  public static final int drawableIdN4 = 2131238677;
  public static final int drawableIdN5 = 2131238790;
  public static final int drawableIdN6 = 2131238945;

  // O
  public static final int drawableIdO = 2131238250;
  public static final int drawableIdO0 = 2131238314;
  public static final int drawableIdO1 = 2131238391;
  public static final int drawableIdO2 = 2131238484;
  public static final int drawableIdO3 = 2131238588;
  public static final int drawableIdO4 = 2131238678;
  public static final int drawableIdO5 = 2131238791;
  public static final int drawableIdO6 = 2131238946;

  // P
  public static final int drawableIdP = 2131238260;
  public static final int drawableIdP0 = 2131238315;
  public static final int drawableIdP1 = 2131238392;
  public static final int drawableIdP2 = 2131238489;
  public static final int drawableIdP3 = 2131238589;
  /**
   * drawableIdA4 through drawableIdO4 are consecutive, from 2131238664 to 2131238678. drawableIdP4
   * jumps 15 to 2131238693, which ends that stretch.
   */
  public static final int drawableIdP4 = 2131238693;
  public static final int drawableIdP5 = 2131238792;
  public static final int drawableIdP6 = 2131238947;

  // Q
  public static final int drawableIdQ = 2131238261;
  public static final int drawableIdQ0 = 2131238316;
  public static final int drawableIdQ1 = 2131238393;
  public static final int drawableIdQ2 = 2131238490;
  public static final int drawableIdQ3 = 2131238590;
  public static final int drawableIdQ4 = 2131238694;
  public static final int drawableIdQ5 = 2131238793;
  public static final int drawableIdQ6 = 2131238948;

  // R
  public static final int drawableIdR = 2131238262;
  public static final int drawableIdR0 = 2131238317;
  public static final int drawableIdR1 = 2131238394;
  public static final int drawableIdR2 = 2131238491;
  public static final int drawableIdR3 = 2131238591;
  public static final int drawableIdR4 = 2131238695;
  public static final int drawableIdR5 = 2131238794;
  public static final int drawableIdR6 = 2131238949;

  // S
  public static final int drawableIdS = 2131238265;
  public static final int drawableIdS0 = 2131238318;
  public static final int drawableIdS1 = 2131238395;
  public static final int drawableIdS2 = 2131238492;
  public static final int drawableIdS3 = 2131238592;
  public static final int drawableIdS4 = 2131238698;
  public static final int drawableIdS5 = 2131238795;
  public static final int drawableIdS6 = 2131238951;

  // T
  public static final int drawableIdT = 2131238266;
  public static final int drawableIdT0 = 2131238319;
  public static final int drawableIdT1 = 2131238396;
  public static final int drawableIdT2 = 2131238493;
  public static final int drawableIdT3 = 2131238593;
  public static final int drawableIdT4 = 2131238702;
  public static final int drawableIdT5 = 2131238796;
  public static final int drawableIdT6 = 2131238952;

  // U
  public static final int drawableIdU = 2131238267;
  public static final int drawableIdU0 = 2131238320;
  public static final int drawableIdU1 = 2131238397;
  public static final int drawableIdU2 = 2131238494;
  public static final int drawableIdU3 = 2131238594;
  public static final int drawableIdU4 = 2131238704;
  public static final int drawableIdU5 = 2131238797;
  public static final int drawableIdU6 = 2131238955;

  // V
  public static final int drawableIdV = 2131238268;
  public static final int drawableIdV0 = 2131238321;
  public static final int drawableIdV1 = 2131238398;
  public static final int drawableIdV2 = 2131238495;
  public static final int drawableIdV3 = 2131238595;
  public static final int drawableIdV4 = 2131238718;
  /**
   * drawableIdA5 through drawableIdU5 are consecutive, from 2131238777 to 2131238797. drawableIdV5
   * jumps to 2131238801, and the last few uppercase suffix-5 values spread out to 2131238816.
   */
  public static final int drawableIdV5 = 2131238801;
  public static final int drawableIdV6 = 2131238962;

  // W
  public static final int drawableIdW = 2131238269;
  public static final int drawableIdW0 = 2131238322;
  public static final int drawableIdW1 = 2131238399;
  public static final int drawableIdW2 = 2131238496;
  public static final int drawableIdW3 = 2131238596;
  public static final int drawableIdW4 = 2131238719;
  public static final int drawableIdW5 = 2131238802;
  public static final int drawableIdW6 = 2131238966;

  // X
  public static final int drawableIdX = 2131238271;
  public static final int drawableIdX0 = 2131238323;
  public static final int drawableIdX1 = 2131238400;
  public static final int drawableIdX2 = 2131238499;
  public static final int drawableIdX3 = 2131238597;
  public static final int drawableIdX4 = 2131238720;
  public static final int drawableIdX5 = 2131238804;
  public static final int drawableIdX6 = 2131238976;

  // Y
  public static final int drawableIdY = 2131238272;
  public static final int drawableIdY0 = 2131238324;
  public static final int drawableIdY1 = 2131238401;
  public static final int drawableIdY2 = 2131238500;
  public static final int drawableIdY3 = 2131238601;
  public static final int drawableIdY4 = 2131238722;
  public static final int drawableIdY5 = 2131238814;
  public static final int drawableIdY6 = 2131238991;

  // Z
  public static final int drawableIdZ = 2131238273;
  public static final int drawableIdZ0 = 2131238325;
  public static final int drawableIdZ1 = 2131238402;
  public static final int drawableIdZ2 = 2131238501;
  public static final int drawableIdZ3 = 2131238608;
  public static final int drawableIdZ4 = 2131238723;
  public static final int drawableIdZ5 = 2131238816;
  /**
   * drawableIdZ6 (2131238992) is the largest suffix-6 value and sits exactly one below
   * drawableIdLowerA7 (2131238993). The suffix-6 level closes here, and the suffix-7 level begins
   * with the lowercase groups.
   */
  public static final int drawableIdZ6 = 2131238992;

  // a
  public static final int drawableIdLowerA = 2131232382;
  /**
   * drawableIdLowerA0 (2131238274) opens the contiguous suffix-0 range. It is exactly one above
   * drawableIdZ, the largest unsuffixed value (2131238273), so every unsuffixed constant is
   * smaller than every suffixed one. drawableIdLowerA, just above, is the smallest value in the
   * table: 5892 below this one.
   */
  public static final int drawableIdLowerA0 = 2131238274;
  public static final int drawableIdLowerA1 = 2131238326;
  public static final int drawableIdLowerA2 = 2131238403;
  public static final int drawableIdLowerA3 = 2131238502;
  public static final int drawableIdLowerA4 = 2131238609;
  public static final int drawableIdLowerA5 = 2131238724;
  public static final int drawableIdLowerA6 = 2131238817;
  /**
   * drawableIdLowerA7 starts the suffix-7 level at 2131238993. The lowercase suffix-7 values then
   * climb steadily to drawableIdLowerZ7 at 2131239054, and the uppercase A7 continues from there.
   */
  public static final int drawableIdLowerA7 = 2131238993;

  // b
  public static final int drawableIdLowerB = 2131232565;
  public static final int drawableIdLowerB0 = 2131238275;
  public static final int drawableIdLowerB1 = 2131238327;
  public static final int drawableIdLowerB2 = 2131238404;
  public static final int drawableIdLowerB3 = 2131238503;
  public static final int drawableIdLowerB4 = 2131238611;
  public static final int drawableIdLowerB5 = 2131238726;
  public static final int drawableIdLowerB6 = 2131238818;
  public static final int drawableIdLowerB7 = 2131238999;

  // c
  public static final int drawableIdLowerC = 2131233353;
  public static final int drawableIdLowerC0 = 2131238276;
  public static final int drawableIdLowerC1 = 2131238328;
  public static final int drawableIdLowerC2 = 2131238406;
  public static final int drawableIdLowerC3 = 2131238504;
  public static final int drawableIdLowerC4 = 2131238614;
  public static final int drawableIdLowerC5 = 2131238727;
  public static final int drawableIdLowerC6 = 2131238824;
  public static final int drawableIdLowerC7 = 2131239007;

  // d
  public static final int drawableIdLowerD = 2131234439;
  public static final int drawableIdLowerD0 = 2131238277;
  public static final int drawableIdLowerD1 = 2131238331;
  public static final int drawableIdLowerD2 = 2131238407;
  public static final int drawableIdLowerD3 = 2131238505;
  public static final int drawableIdLowerD4 = 2131238615;
  public static final int drawableIdLowerD5 = 2131238728;
  public static final int drawableIdLowerD6 = 2131238825;
  public static final int drawableIdLowerD7 = 2131239012;

  // e
  public static final int drawableIdLowerE = 2131237212;
  public static final int drawableIdLowerE0 = 2131238278;
  public static final int drawableIdLowerE1 = 2131238332;
  public static final int drawableIdLowerE2 = 2131238408;
  public static final int drawableIdLowerE3 = 2131238506;
  public static final int drawableIdLowerE4 = 2131238616;
  public static final int drawableIdLowerE5 = 2131238729;
  public static final int drawableIdLowerE6 = 2131238827;
  public static final int drawableIdLowerE7 = 2131239013;

  // f
  public static final int drawableIdLowerF = 2131238085;
  /**
   * The unsuffixed lowercase values for a through e are spread over 4830, from 2131232382 to
   * 2131237212. For f through z they fall within 72, from 2131238085 for drawableIdLowerF to
   * 2131238157 for drawableIdLowerZ.
   */
  public static final int drawableIdLowerF0 = 2131238279;
  public static final int drawableIdLowerF1 = 2131238334;
  public static final int drawableIdLowerF2 = 2131238409;
  public static final int drawableIdLowerF3 = 2131238507;
  public static final int drawableIdLowerF4 = 2131238617;
  public static final int drawableIdLowerF5 = 2131238732;
  public static final int drawableIdLowerF6 = 2131238828;
  public static final int drawableIdLowerF7 = 2131239014;

  // g
  public static final int drawableIdLowerG = 2131238092;
  public static final int drawableIdLowerG0 = 2131238280;
  public static final int drawableIdLowerG1 = 2131238335;
  public static final int drawableIdLowerG2 = 2131238410;
  public static final int drawableIdLowerG3 = 2131238508;
  public static final int drawableIdLowerG4 = 2131238618;
  public static final int drawableIdLowerG5 = 2131238736;
  public static final int drawableIdLowerG6 = 2131238829;
  public static final int drawableIdLowerG7 = 2131239016;

  // h
  public static final int drawableIdLowerH = 2131238093;
  public static final int drawableIdLowerH0 = 2131238281;
  public static final int drawableIdLowerH1 = 2131238336;
  public static final int drawableIdLowerH2 = 2131238411;
  public static final int drawableIdLowerH3 = 2131238509;
  public static final int drawableIdLowerH4 = 2131238619;
  public static final int drawableIdLowerH5 = 2131238741;
  public static final int drawableIdLowerH6 = 2131238831;
  public static final int drawableIdLowerH7 = 2131239020;

  // i
  public static final int drawableIdLowerI = 2131238099;
  public static final int drawableIdLowerI0 = 2131238282;
  public static final int drawableIdLowerI1 = 2131238337;
  public static final int drawableIdLowerI2 = 2131238412;
  public static final int drawableIdLowerI3 = 2131238510;
  public static final int drawableIdLowerI4 = 2131238628;
  public static final int drawableIdLowerI5 = 2131238742;
  public static final int drawableIdLowerI6 = 2131238846;
  public static final int drawableIdLowerI7 = 2131239021;

  // j
  public static final int drawableIdLowerJ = 2131238108;
  public static final int drawableIdLowerJ0 = 2131238283;
  public static final int drawableIdLowerJ1 = 2131238338;
  public static final int drawableIdLowerJ2 = 2131238413;
  public static final int drawableIdLowerJ3 = 2131238513;
  public static final int drawableIdLowerJ4 = 2131238629;
  public static final int drawableIdLowerJ5 = 2131238743;
  public static final int drawableIdLowerJ6 = 2131238847;
  public static final int drawableIdLowerJ7 = 2131239022;

  // k
  public static final int drawableIdLowerK = 2131238109;
  public static final int drawableIdLowerK0 = 2131238284;
  public static final int drawableIdLowerK1 = 2131238339;
  public static final int drawableIdLowerK2 = 2131238414;
  public static final int drawableIdLowerK3 = 2131238533;
  public static final int drawableIdLowerK4 = 2131238635;
  public static final int drawableIdLowerK5 = 2131238744;
  public static final int drawableIdLowerK6 = 2131238849;
  public static final int drawableIdLowerK7 = 2131239023;

  // l
  public static final int drawableIdLowerL = 2131238110;
  public static final int drawableIdLowerL0 = 2131238285;
  public static final int drawableIdLowerL1 = 2131238340;
  public static final int drawableIdLowerL2 = 2131238417;
  public static final int drawableIdLowerL3 = 2131238541;
  public static final int drawableIdLowerL4 = 2131238638;
  public static final int drawableIdLowerL5 = 2131238745;
  public static final int drawableIdLowerL6 = 2131238850;
  public static final int drawableIdLowerL7 = 2131239028;

  // m
  public static final int drawableIdLowerM = 2131238111;
  public static final int drawableIdLowerM0 = 2131238286;
  public static final int drawableIdLowerM1 = 2131238342;
  public static final int drawableIdLowerM2 = 2131238419;
  public static final int drawableIdLowerM3 = 2131238542;
  public static final int drawableIdLowerM4 = 2131238639;
  public static final int drawableIdLowerM5 = 2131238746;
  public static final int drawableIdLowerM6 = 2131238857;
  public static final int drawableIdLowerM7 = 2131239029;

  // n
  public static final int drawableIdLowerN = 2131238112;
  public static final int drawableIdLowerN0 = 2131238287;
  public static final int drawableIdLowerN1 = 2131238344;
  public static final int drawableIdLowerN2 = 2131238423;
  public static final int drawableIdLowerN3 = 2131238543;
  public static final int drawableIdLowerN4 = 2131238643;
  public static final int drawableIdLowerN5 = 2131238753;
  public static final int drawableIdLowerN6 = 2131238862;
  public static final int drawableIdLowerN7 = 2131239030;

  // o
  public static final int drawableIdLowerO = 2131238113;
  public static final int drawableIdLowerO0 = 2131238288;
  public static final int drawableIdLowerO1 = 2131238345;
  public static final int drawableIdLowerO2 = 2131238427;
  public static final int drawableIdLowerO3 = 2131238544;
  public static final int drawableIdLowerO4 = 2131238648;
  public static final int drawableIdLowerO5 = 2131238754;
  public static final int drawableIdLowerO6 = 2131238863;
  public static final int drawableIdLowerO7 = 2131239031;

  // p
  public static final int drawableIdLowerP = 2131238114;
  public static final int drawableIdLowerP0 = 2131238289;
  public static final int drawableIdLowerP1 = 2131238346;
  public static final int drawableIdLowerP2 = 2131238429;
  public static final int drawableIdLowerP3 = 2131238545;
  public static final int drawableIdLowerP4 = 2131238651;
  public static final int drawableIdLowerP5 = 2131238763;
  public static final int drawableIdLowerP6 = 2131238869;
  public static final int drawableIdLowerP7 = 2131239037;

  // q
  public static final int drawableIdLowerQ = 2131238115;
  public static final int drawableIdLowerQ0 = 2131238290;
  public static final int drawableIdLowerQ1 = 2131238348;
  public static final int drawableIdLowerQ2 = 2131238432;
  public static final int drawableIdLowerQ3 = 2131238546;
  public static final int drawableIdLowerQ4 = 2131238654;
  public static final int drawableIdLowerQ5 = 2131238767;
  public static final int drawableIdLowerQ6 = 2131238877;
  public static final int drawableIdLowerQ7 = 2131239038;

  // r
  public static final int drawableIdLowerR = 2131238116;
  public static final int drawableIdLowerR0 = 2131238291;
  public static final int drawableIdLowerR1 = 2131238349;
  public static final int drawableIdLowerR2 = 2131238438;
  public static final int drawableIdLowerR3 = 2131238547;
  public static final int drawableIdLowerR4 = 2131238655;
  public static final int drawableIdLowerR5 = 2131238768;
  public static final int drawableIdLowerR6 = 2131238879;
  public static final int drawableIdLowerR7 = 2131239039;

  // s
  public static final int drawableIdLowerS = 2131238117;
  public static final int drawableIdLowerS0 = 2131238292;
  public static final int drawableIdLowerS1 = 2131238350;
  public static final int drawableIdLowerS2 = 2131238439;
  public static final int drawableIdLowerS3 = 2131238548;
  public static final int drawableIdLowerS4 = 2131238656;
  public static final int drawableIdLowerS5 = 2131238769;
  public static final int drawableIdLowerS6 = 2131238883;
  public static final int drawableIdLowerS7 = 2131239043;

  // t
  public static final int drawableIdLowerT = 2131238120;
  public static final int drawableIdLowerT0 = 2131238293;
  public static final int drawableIdLowerT1 = 2131238352;
  public static final int drawableIdLowerT2 = 2131238441;
  public static final int drawableIdLowerT3 = 2131238550;
  public static final int drawableIdLowerT4 = 2131238657;
  public static final int drawableIdLowerT5 = 2131238770;
  public static final int drawableIdLowerT6 = 2131238887;
  public static final int drawableIdLowerT7 = 2131239047;

  // u
  public static final int drawableIdLowerU = 2131238128;
  public static final int drawableIdLowerU0 = 2131238294;
  public static final int drawableIdLowerU1 = 2131238353;
  public static final int drawableIdLowerU2 = 2131238442;
  public static final int drawableIdLowerU3 = 2131238551;
  public static final int drawableIdLowerU4 = 2131238658;
  public static final int drawableIdLowerU5 = 2131238771;
  public static final int drawableIdLowerU6 = 2131238890;
  public static final int drawableIdLowerU7 = 2131239049;

  // v
  public static final int drawableIdLowerV = 2131238133;
  public static final int drawableIdLowerV0 = 2131238295;
  public static final int drawableIdLowerV1 = 2131238358;
  public static final int drawableIdLowerV2 = 2131238443;
  public static final int drawableIdLowerV3 = 2131238552;
  public static final int drawableIdLowerV4 = 2131238659;
  public static final int drawableIdLowerV5 = 2131238772;
  public static final int drawableIdLowerV6 = 2131238891;
  public static final int drawableIdLowerV7 = 2131239050;

  // w
  public static final int drawableIdLowerW = 2131238136;
  public static final int drawableIdLowerW0 = 2131238296;
  public static final int drawableIdLowerW1 = 2131238362;
  public static final int drawableIdLowerW2 = 2131238444;
  public static final int drawableIdLowerW3 = 2131238555;
  public static final int drawableIdLowerW4 = 2131238660;
  public static final int drawableIdLowerW5 = 2131238773;
  public static final int drawableIdLowerW6 = 2131238893;
  public static final int drawableIdLowerW7 = 2131239051;

  // x
  public static final int drawableIdLowerX = 2131238152;
  public static final int drawableIdLowerX0 = 2131238297;
  public static final int drawableIdLowerX1 = 2131238367;
  public static final int drawableIdLowerX2 = 2131238445;
  public static final int drawableIdLowerX3 = 2131238558;
  public static final int drawableIdLowerX4 = 2131238661;
  public static final int drawableIdLowerX5 = 2131238774;
  public static final int drawableIdLowerX6 = 2131238894;
  public static final int drawableIdLowerX7 = 2131239052;

  // y
  public static final int drawableIdLowerY = 2131238155;
  public static final int drawableIdLowerY0 = 2131238298;
  public static final int drawableIdLowerY1 = 2131238368;
  public static final int drawableIdLowerY2 = 2131238451;
  public static final int drawableIdLowerY3 = 2131238559;
  public static final int drawableIdLowerY4 = 2131238662;
  public static final int drawableIdLowerY5 = 2131238775;
  public static final int drawableIdLowerY6 = 2131238907;
  public static final int drawableIdLowerY7 = 2131239053;

  // z
  public static final int drawableIdLowerZ = 2131238157;
  public static final int drawableIdLowerZ0 = 2131238299;
  public static final int drawableIdLowerZ1 = 2131238369;
  public static final int drawableIdLowerZ2 = 2131238454;
  public static final int drawableIdLowerZ3 = 2131238560;
  public static final int drawableIdLowerZ4 = 2131238663;
  public static final int drawableIdLowerZ5 = 2131238776;
  public static final int drawableIdLowerZ6 = 2131238908;
  /**
   * drawableIdLowerZ7 is declared last but is not the largest value; it is one below drawableIdA7
   * (2131239055). Source order and numeric order differ throughout this table, so anything that
   * needs these values in numeric order has to sort them rather than rely on declaration order.
   */
  public static final int drawableIdLowerZ7 = 2131239054;
}
