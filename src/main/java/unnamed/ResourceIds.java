/*
 * Defines a table of int constants and nothing else: there are no methods, no mutable state, and
 * nothing here reads or combines the values. The fields form two blocks. In the first block the
 * names start with resUpper or resLower, and the values lie between 2131427438 and 2131443321. In
 * the second block the names are a bare letter with an optional digit, and the values lie between
 * 2131951807 and 2131974808, so each value in the first block is below each value in the second.
 * Within each block no two fields share a value. Callers read the fields directly by name.
 */
package unnamed;

/**
 * The class is final and holds only static final int fields with literal initializers, so every
 * field is a compile-time constant. javac copies the literal into each class that names it, so a
 * changed value reaches those callers only after they are recompiled. Reading such a field does
 * not trigger initialization of this class. The fields can also serve as switch case labels and
 * annotation element values.
 */
public final class ResourceIds {
    /**
     * Sorted by value, the first block follows a fixed pattern. First come the resLower names with
     * no digit (a to z), then the resUpper names with no digit (A to Z). After those come resLower
     * then resUpper for digit 0, and the same for each digit up to 7. This field is one above
     * resLowerZ (2131428829), so the two no-digit runs meet with no gap.
     */
    public static final int resUpperA = 2131428830;

    /**
     * Opens the resUpper digit-0 run. It is one above resLowerZ0 (2131429881) and 645 above
     * resUpperZ: 2131429237 + 645 = 2131429882. Every resUpper digit-0 value lies below every
     * digit-1 value.
     */
    public static final int resUpperA0 = 2131429882;

    /**
     * Here the runs do not meet: resLowerZ1 is 2131433365, which is 152 below this value. A test
     * of the form "value between the last lowercase entry plus one and the last uppercase entry"
     * therefore does not cover a gap-free range for every digit.
     */
    public static final int resUpperA1 = 2131433517;

    /**
     * For a single letter the values rise with the digit. resUpperA, resUpperA0, resUpperA1,
     * resUpperA2 and onward up to resUpperA7 run 2131428830, 2131429882, 2131433517, 2131434452
     * and so on, ending at 2131443058. The full climb from the no-digit field to digit 7 is 14228.
     */
    public static final int resUpperA2 = 2131434452;

    /**
     * This is 67 above resLowerZ3 (2131436859): 2131436859 + 67 = 2131436926. It is also 1774
     * above resUpperZ2 (2131435152).
     */
    public static final int resUpperA3 = 2131436926;

    /**
     * Sits just 2 above resLowerZ4 (2131439462). The digit-4 resUpper run then climbs to
     * resUpperZ4 at 2131440766, a spread of 1302.
     */
    public static final int resUpperA4 = 2131439464;

    /**
     * This is 15 above resLowerZ5 (2131441314). The whole digit-5 resUpper run, from here to
     * resUpperZ5 (2131441472), spans only 143.
     */
    public static final int resUpperA5 = 2131441329;

    /**
     * This is 25 above resLowerZ6 (2131441685). The digit-6 resUpper run is the last one that has
     * all 26 letters, ending at resUpperZ6 = 2131442217.
     */
    public static final int resUpperA6 = 2131441710;

    /**
     * This is exactly one above resLowerZ7 (2131443057). The resUpper digit-7 run holds only the
     * letters A through M, since N through Z stop at digit 6.
     */
    public static final int resUpperA7 = 2131443058;

    /**
     * resUpperB is 17 above resUpperA (2131428847 − 2131428830). Across the resUpper fields with
     * no digit, the values rise strictly from A to Z.
     */
    public static final int resUpperB = 2131428847;

    public static final int resUpperB0 = 2131429905;

    public static final int resUpperB1 = 2131433518;

    public static final int resUpperB2 = 2131434455;

    public static final int resUpperB3 = 2131436974;

    public static final int resUpperB4 = 2131439606;

    public static final int resUpperB5 = 2131441330;

    public static final int resUpperB6 = 2131441773;

    public static final int resUpperB7 = 2131443059;

    /**
     * Within the digit-0 resUpper run, resUpperC0 is 41 above resUpperB0: 2131429946 − 2131429905.
     */
    public static final int resUpperC = 2131428856;

    public static final int resUpperC0 = 2131429946;

    public static final int resUpperC1 = 2131433532;

    public static final int resUpperC2 = 2131434461;

    public static final int resUpperC3 = 2131437295;

    public static final int resUpperC4 = 2131439608;

    public static final int resUpperC5 = 2131441332;

    public static final int resUpperC6 = 2131441798;

    public static final int resUpperC7 = 2131443060;

    /**
     * The step from resUpperC to resUpperD is 63 (2131428919 − 2131428856), one of the wider steps
     * among the resUpper fields with no digit.
     */
    public static final int resUpperD = 2131428919;

    public static final int resUpperD0 = 2131430023;

    public static final int resUpperD1 = 2131433536;

    public static final int resUpperD2 = 2131434495;

    public static final int resUpperD3 = 2131437298;

    public static final int resUpperD4 = 2131439609;

    public static final int resUpperD5 = 2131441341;

    public static final int resUpperD6 = 2131441799;

    public static final int resUpperD7 = 2131443061;

    public static final int resUpperE = 2131428977;

    public static final int resUpperE0 = 2131430040;

    public static final int resUpperE1 = 2131433659;

    public static final int resUpperE2 = 2131434505;

    public static final int resUpperE3 = 2131437299;

    public static final int resUpperE4 = 2131439779;

    public static final int resUpperE5 = 2131441349;

    public static final int resUpperE6 = 2131441800;

    public static final int resUpperE7 = 2131443062;

    /**
     * resUpperE and resUpperF differ by only 2: 2131428979 − 2131428977.
     */
    public static final int resUpperF = 2131428979;

    public static final int resUpperF0 = 2131430066;

    public static final int resUpperF1 = 2131433735;

    public static final int resUpperF2 = 2131434519;

    public static final int resUpperF3 = 2131437349;

    public static final int resUpperF4 = 2131439857;

    public static final int resUpperF5 = 2131441358;

    public static final int resUpperF6 = 2131441850;

    /**
     * resUpperF7 is 110 above resUpperE7 (2131443172 − 2131443062), after E7 had moved up by one
     * per letter from A7.
     */
    public static final int resUpperF7 = 2131443172;

    /**
     * resUpperG jumps 72 above resUpperF (2131429051 − 2131428979), while resUpperH is just one
     * above resUpperG.
     */
    public static final int resUpperG = 2131429051;

    public static final int resUpperG0 = 2131430067;

    public static final int resUpperG1 = 2131433739;

    public static final int resUpperG2 = 2131434538;

    public static final int resUpperG3 = 2131437378;

    public static final int resUpperG4 = 2131439872;

    public static final int resUpperG5 = 2131441395;

    public static final int resUpperG6 = 2131441880;

    public static final int resUpperG7 = 2131443187;

    public static final int resUpperH = 2131429052;

    public static final int resUpperH0 = 2131430127;

    public static final int resUpperH1 = 2131433740;

    public static final int resUpperH2 = 2131434686;

    public static final int resUpperH3 = 2131437381;

    public static final int resUpperH4 = 2131439880;

    public static final int resUpperH5 = 2131441398;

    public static final int resUpperH6 = 2131441909;

    public static final int resUpperH7 = 2131443188;

    /**
     * resUpperI0 is 378 above resUpperH0 (2131430505 − 2131430127), the widest letter-to-letter
     * step in the digit-0 resUpper run.
     */
    public static final int resUpperI = 2131429058;

    public static final int resUpperI0 = 2131430505;

    public static final int resUpperI1 = 2131433742;

    public static final int resUpperI2 = 2131434695;

    public static final int resUpperI3 = 2131437473;

    public static final int resUpperI4 = 2131440072;

    public static final int resUpperI5 = 2131441399;

    public static final int resUpperI6 = 2131441923;

    public static final int resUpperI7 = 2131443222;

    public static final int resUpperJ = 2131429086;

    public static final int resUpperJ0 = 2131430637;

    public static final int resUpperJ1 = 2131433751;

    public static final int resUpperJ2 = 2131434696;

    public static final int resUpperJ3 = 2131437476;

    public static final int resUpperJ4 = 2131440073;

    public static final int resUpperJ5 = 2131441413;

    public static final int resUpperJ6 = 2131441937;

    public static final int resUpperJ7 = 2131443223;

    /**
     * In the digit-4 resUpper run, resUpperJ4 through resUpperO4 are consecutive integers,
     * 2131440073 through 2131440079, except that J4 to K4 skips one value.
     */
    public static final int resUpperK = 2131429091;

    public static final int resUpperK0 = 2131430642;

    public static final int resUpperK1 = 2131433781;

    public static final int resUpperK2 = 2131434698;

    public static final int resUpperK3 = 2131437479;

    public static final int resUpperK4 = 2131440075;

    public static final int resUpperK5 = 2131441414;

    public static final int resUpperK6 = 2131441949;

    public static final int resUpperK7 = 2131443224;

    public static final int resUpperL = 2131429094;

    public static final int resUpperL0 = 2131430649;

    public static final int resUpperL1 = 2131433784;

    public static final int resUpperL2 = 2131434734;

    public static final int resUpperL3 = 2131437509;

    public static final int resUpperL4 = 2131440076;

    public static final int resUpperL5 = 2131441415;

    public static final int resUpperL6 = 2131441981;

    public static final int resUpperL7 = 2131443225;

    /**
     * resUpperM4 = 2131440077, which is one above resUpperL4. Consecutive values like these mean
     * that no new value fits between them.
     */
    public static final int resUpperM = 2131429096;

    public static final int resUpperM0 = 2131430654;

    public static final int resUpperM1 = 2131433785;

    public static final int resUpperM2 = 2131434735;

    public static final int resUpperM3 = 2131437651;

    public static final int resUpperM4 = 2131440077;

    public static final int resUpperM5 = 2131441418;

    public static final int resUpperM6 = 2131441982;

    /**
     * This is the largest value in the first block. Adding more than 16040326 to it overflows int
     * and wraps negative, because Integer.MAX_VALUE − 2131443321 = 16040326.
     */
    public static final int resUpperM7 = 2131443321;

    /**
     * From N onward the resUpper letters have digits 0 through 6 only, so eight fields per letter
     * instead of nine.
     */
    public static final int resUpperN = 2131429099;

    public static final int resUpperN0 = 2131430720;

    public static final int resUpperN1 = 2131433808;

    public static final int resUpperN2 = 2131434789;

    public static final int resUpperN3 = 2131437684;

    public static final int resUpperN4 = 2131440078;

    public static final int resUpperN5 = 2131441419;

    public static final int resUpperN6 = 2131441983;

    /**
     * resUpperO is 39 above resUpperN: 2131429138 − 2131429099.
     */
    public static final int resUpperO = 2131429138;

    public static final int resUpperO0 = 2131430761;

    public static final int resUpperO1 = 2131433833;

    public static final int resUpperO2 = 2131434803;

    public static final int resUpperO3 = 2131437871;

    public static final int resUpperO4 = 2131440079;

    public static final int resUpperO5 = 2131441420;

    public static final int resUpperO6 = 2131441984;

    public static final int resUpperP = 2131429139;

    public static final int resUpperP0 = 2131430780;

    public static final int resUpperP1 = 2131433870;

    public static final int resUpperP2 = 2131434873;

    public static final int resUpperP3 = 2131437872;

    public static final int resUpperP4 = 2131440084;

    public static final int resUpperP5 = 2131441421;

    public static final int resUpperP6 = 2131442072;

    /**
     * resUpperQ0, R0, S0, T0, U0 and V0 run 2131430781, 2131430783, 2131430784, 2131430785,
     * 2131430786 and 2131430787. Then resUpperW0 jumps 391 to 2131431178.
     */
    public static final int resUpperQ = 2131429140;

    public static final int resUpperQ0 = 2131430781;

    public static final int resUpperQ1 = 2131433987;

    public static final int resUpperQ2 = 2131435093;

    public static final int resUpperQ3 = 2131437873;

    public static final int resUpperQ4 = 2131440208;

    public static final int resUpperQ5 = 2131441422;

    public static final int resUpperQ6 = 2131442136;

    /**
     * Within one letter the spacing varies widely. resUpperR to resUpperR0 is 1638, while
     * resUpperR5 to resUpperR6 is 758.
     */
    public static final int resUpperR = 2131429145;

    public static final int resUpperR0 = 2131430783;

    public static final int resUpperR1 = 2131433988;

    public static final int resUpperR2 = 2131435099;

    public static final int resUpperR3 = 2131437874;

    public static final int resUpperR4 = 2131440222;

    public static final int resUpperR5 = 2131441426;

    public static final int resUpperR6 = 2131442184;

    public static final int resUpperS = 2131429146;

    public static final int resUpperS0 = 2131430784;

    public static final int resUpperS1 = 2131434020;

    public static final int resUpperS2 = 2131435100;

    public static final int resUpperS3 = 2131437875;

    public static final int resUpperS4 = 2131440225;

    public static final int resUpperS5 = 2131441439;

    public static final int resUpperS6 = 2131442185;

    public static final int resUpperT = 2131429154;

    public static final int resUpperT0 = 2131430785;

    public static final int resUpperT1 = 2131434021;

    public static final int resUpperT2 = 2131435103;

    public static final int resUpperT3 = 2131437922;

    public static final int resUpperT4 = 2131440377;

    public static final int resUpperT5 = 2131441449;

    public static final int resUpperT6 = 2131442186;

    /**
     * resUpperU3 is 469 above resUpperT3 (2131438391 − 2131437922), the largest letter step in the
     * digit-3 resUpper run.
     */
    public static final int resUpperU = 2131429170;

    public static final int resUpperU0 = 2131430786;

    public static final int resUpperU1 = 2131434022;

    public static final int resUpperU2 = 2131435135;

    public static final int resUpperU3 = 2131438391;

    public static final int resUpperU4 = 2131440400;

    public static final int resUpperU5 = 2131441450;

    public static final int resUpperU6 = 2131442193;

    public static final int resUpperV = 2131429174;

    public static final int resUpperV0 = 2131430787;

    public static final int resUpperV1 = 2131434023;

    public static final int resUpperV2 = 2131435140;

    public static final int resUpperV3 = 2131438394;

    public static final int resUpperV4 = 2131440521;

    public static final int resUpperV5 = 2131441455;

    public static final int resUpperV6 = 2131442194;

    /**
     * resUpperW1, X1 and Y1 are consecutive: 2131434024, 2131434025 and 2131434026.
     */
    public static final int resUpperW = 2131429194;

    public static final int resUpperW0 = 2131431178;

    public static final int resUpperW1 = 2131434024;

    public static final int resUpperW2 = 2131435141;

    public static final int resUpperW3 = 2131438456;

    public static final int resUpperW4 = 2131440558;

    public static final int resUpperW5 = 2131441466;

    public static final int resUpperW6 = 2131442195;

    public static final int resUpperX = 2131429195;

    public static final int resUpperX0 = 2131431199;

    public static final int resUpperX1 = 2131434025;

    public static final int resUpperX2 = 2131435142;

    public static final int resUpperX3 = 2131438489;

    public static final int resUpperX4 = 2131440584;

    public static final int resUpperX5 = 2131441467;

    public static final int resUpperX6 = 2131442212;

    public static final int resUpperY = 2131429213;

    public static final int resUpperY0 = 2131431268;

    public static final int resUpperY1 = 2131434026;

    public static final int resUpperY2 = 2131435146;

    public static final int resUpperY3 = 2131438608;

    public static final int resUpperY4 = 2131440713;

    public static final int resUpperY5 = 2131441470;

    public static final int resUpperY6 = 2131442213;

    /**
     * resUpperZ (2131429237) is the top of the resUpper fields with no digit. resLowerA0 follows
     * 24 above it, at 2131429261.
     */
    public static final int resUpperZ = 2131429237;

    public static final int resUpperZ0 = 2131431358;

    public static final int resUpperZ1 = 2131434031;

    public static final int resUpperZ2 = 2131435152;

    public static final int resUpperZ3 = 2131438627;

    public static final int resUpperZ4 = 2131440766;

    public static final int resUpperZ5 = 2131441472;

    /**
     * resUpperZ6 is the last resUpper field in declaration order, but its value 2131442217 is
     * below resUpperA7 through resUpperM7. Declaration order is therefore not value order.
     */
    public static final int resUpperZ6 = 2131442217;

    /**
     * This is the smallest value in the file. Int arithmetic on these constants overflows easily.
     * For example, resLowerA + resLowerA = 4262854876 exceeds Integer.MAX_VALUE and wraps to
     * −32112420.
     */
    public static final int resLowerA = 2131427438;

    /**
     * resLowerA0 is 1823 above resLowerA (2131429261 − 2131427438). The lowercase digit-0 run sits
     * entirely between resUpperZ and resUpperA0.
     */
    public static final int resLowerA0 = 2131429261;

    public static final int resLowerA1 = 2131431382;

    public static final int resLowerA2 = 2131434038;

    public static final int resLowerA3 = 2131435161;

    public static final int resLowerA4 = 2131438727;

    public static final int resLowerA5 = 2131440770;

    public static final int resLowerA6 = 2131441473;

    public static final int resLowerA7 = 2131442218;

    /**
     * resLowerB is 76 above resLowerA: 2131427514 − 2131427438.
     */
    public static final int resLowerB = 2131427514;

    public static final int resLowerB0 = 2131429267;

    public static final int resLowerB1 = 2131431467;

    public static final int resLowerB2 = 2131434106;

    public static final int resLowerB3 = 2131435165;

    public static final int resLowerB4 = 2131438728;

    public static final int resLowerB5 = 2131440777;

    public static final int resLowerB6 = 2131441476;

    public static final int resLowerB7 = 2131442219;

    /**
     * resLowerC through resLowerQ run one apart from 2131427519 to 2131427534, except for the skip
     * from resLowerK (2131427527) to resLowerL (2131427529).
     */
    public static final int resLowerC = 2131427519;

    /**
     * resLowerC0 jumps 379 above resLowerB0 (2131429646 − 2131429267). After that, resLowerD0
     * through resLowerQ0 again step by one.
     */
    public static final int resLowerC0 = 2131429646;

    public static final int resLowerC1 = 2131431468;

    public static final int resLowerC2 = 2131434123;

    public static final int resLowerC3 = 2131435197;

    public static final int resLowerC4 = 2131438741;

    public static final int resLowerC5 = 2131440779;

    public static final int resLowerC6 = 2131441483;

    public static final int resLowerC7 = 2131442228;

    public static final int resLowerD = 2131427520;

    public static final int resLowerD0 = 2131429647;

    public static final int resLowerD1 = 2131431469;

    public static final int resLowerD2 = 2131434132;

    public static final int resLowerD3 = 2131435216;

    public static final int resLowerD4 = 2131438744;

    public static final int resLowerD5 = 2131440949;

    public static final int resLowerD6 = 2131441486;

    public static final int resLowerD7 = 2131442229;

    public static final int resLowerE = 2131427521;

    public static final int resLowerE0 = 2131429648;

    public static final int resLowerE1 = 2131431470;

    public static final int resLowerE2 = 2131434276;

    public static final int resLowerE3 = 2131435419;

    public static final int resLowerE4 = 2131438829;

    public static final int resLowerE5 = 2131441137;

    public static final int resLowerE6 = 2131441505;

    public static final int resLowerE7 = 2131442281;

    public static final int resLowerF = 2131427522;

    public static final int resLowerF0 = 2131429649;

    public static final int resLowerF1 = 2131431471;

    public static final int resLowerF2 = 2131434282;

    public static final int resLowerF3 = 2131435567;

    public static final int resLowerF4 = 2131438880;

    public static final int resLowerF5 = 2131441173;

    public static final int resLowerF6 = 2131441509;

    public static final int resLowerF7 = 2131442282;

    public static final int resLowerG = 2131427523;

    public static final int resLowerG0 = 2131429650;

    public static final int resLowerG1 = 2131431480;

    public static final int resLowerG2 = 2131434284;

    public static final int resLowerG3 = 2131435700;

    public static final int resLowerG4 = 2131438891;

    public static final int resLowerG5 = 2131441174;

    public static final int resLowerG6 = 2131441513;

    public static final int resLowerG7 = 2131442286;

    public static final int resLowerH = 2131427524;

    public static final int resLowerH0 = 2131429651;

    public static final int resLowerH1 = 2131431565;

    public static final int resLowerH2 = 2131434291;

    public static final int resLowerH3 = 2131435808;

    public static final int resLowerH4 = 2131438910;

    public static final int resLowerH5 = 2131441219;

    public static final int resLowerH6 = 2131441516;

    public static final int resLowerH7 = 2131442288;

    /**
     * resLowerI1 is 260 above resLowerH1 (2131431825 − 2131431565), and resLowerJ1 is another 497
     * higher at 2131432322.
     */
    public static final int resLowerI = 2131427525;

    public static final int resLowerI0 = 2131429652;

    public static final int resLowerI1 = 2131431825;

    public static final int resLowerI2 = 2131434292;

    public static final int resLowerI3 = 2131435972;

    public static final int resLowerI4 = 2131438915;

    public static final int resLowerI5 = 2131441221;

    public static final int resLowerI6 = 2131441539;

    public static final int resLowerI7 = 2131442292;

    public static final int resLowerJ = 2131427526;

    public static final int resLowerJ0 = 2131429653;

    public static final int resLowerJ1 = 2131432322;

    public static final int resLowerJ2 = 2131434294;

    public static final int resLowerJ3 = 2131435984;

    public static final int resLowerJ4 = 2131438916;

    public static final int resLowerJ5 = 2131441222;

    public static final int resLowerJ6 = 2131441541;

    public static final int resLowerJ7 = 2131442296;

    public static final int resLowerK = 2131427527;

    public static final int resLowerK0 = 2131429654;

    public static final int resLowerK1 = 2131432329;

    public static final int resLowerK2 = 2131434310;

    public static final int resLowerK3 = 2131435990;

    public static final int resLowerK4 = 2131438983;

    public static final int resLowerK5 = 2131441223;

    public static final int resLowerK6 = 2131441555;

    public static final int resLowerK7 = 2131442345;

    public static final int resLowerL = 2131427529;

    public static final int resLowerL0 = 2131429655;

    public static final int resLowerL1 = 2131432330;

    public static final int resLowerL2 = 2131434321;

    public static final int resLowerL3 = 2131435991;

    public static final int resLowerL4 = 2131439027;

    public static final int resLowerL5 = 2131441235;

    public static final int resLowerL6 = 2131441576;

    public static final int resLowerL7 = 2131442347;

    public static final int resLowerM = 2131427530;

    public static final int resLowerM0 = 2131429656;

    public static final int resLowerM1 = 2131432334;

    public static final int resLowerM2 = 2131434324;

    public static final int resLowerM3 = 2131435992;

    public static final int resLowerM4 = 2131439028;

    public static final int resLowerM5 = 2131441238;

    public static final int resLowerM6 = 2131441595;

    public static final int resLowerM7 = 2131442440;

    public static final int resLowerN = 2131427531;

    public static final int resLowerN0 = 2131429657;

    public static final int resLowerN1 = 2131432507;

    public static final int resLowerN2 = 2131434325;

    public static final int resLowerN3 = 2131435994;

    public static final int resLowerN4 = 2131439100;

    public static final int resLowerN5 = 2131441243;

    public static final int resLowerN6 = 2131441596;

    public static final int resLowerN7 = 2131442453;

    /**
     * resLowerO7 jumps 560 above resLowerN7: 2131443013 − 2131442453.
     */
    public static final int resLowerO = 2131427532;

    public static final int resLowerO0 = 2131429658;

    public static final int resLowerO1 = 2131432735;

    public static final int resLowerO2 = 2131434328;

    public static final int resLowerO3 = 2131436068;

    public static final int resLowerO4 = 2131439101;

    public static final int resLowerO5 = 2131441248;

    public static final int resLowerO6 = 2131441597;

    public static final int resLowerO7 = 2131443013;

    public static final int resLowerP = 2131427533;

    public static final int resLowerP0 = 2131429659;

    public static final int resLowerP1 = 2131432745;

    public static final int resLowerP2 = 2131434334;

    public static final int resLowerP3 = 2131436071;

    public static final int resLowerP4 = 2131439102;

    public static final int resLowerP5 = 2131441249;

    public static final int resLowerP6 = 2131441606;

    public static final int resLowerP7 = 2131443014;

    public static final int resLowerQ = 2131427534;

    public static final int resLowerQ0 = 2131429660;

    public static final int resLowerQ1 = 2131432915;

    public static final int resLowerQ2 = 2131434366;

    public static final int resLowerQ3 = 2131436498;

    public static final int resLowerQ4 = 2131439196;

    public static final int resLowerQ5 = 2131441257;

    public static final int resLowerQ6 = 2131441623;

    public static final int resLowerQ7 = 2131443025;

    /**
     * resLowerR is 402 above resLowerQ (2131427936 − 2131427534). After this, the gaps between the
     * resLower fields with no digit grow.
     */
    public static final int resLowerR = 2131427936;

    public static final int resLowerR0 = 2131429685;

    public static final int resLowerR1 = 2131433028;

    public static final int resLowerR2 = 2131434370;

    public static final int resLowerR3 = 2131436524;

    public static final int resLowerR4 = 2131439197;

    public static final int resLowerR5 = 2131441267;

    public static final int resLowerR6 = 2131441624;

    public static final int resLowerR7 = 2131443043;

    public static final int resLowerS = 2131427937;

    public static final int resLowerS0 = 2131429752;

    public static final int resLowerS1 = 2131433029;

    public static final int resLowerS2 = 2131434384;

    public static final int resLowerS3 = 2131436639;

    public static final int resLowerS4 = 2131439198;

    public static final int resLowerS5 = 2131441285;

    public static final int resLowerS6 = 2131441633;

    public static final int resLowerS7 = 2131443046;

    public static final int resLowerT = 2131428034;

    public static final int resLowerT0 = 2131429754;

    public static final int resLowerT1 = 2131433063;

    public static final int resLowerT2 = 2131434385;

    public static final int resLowerT3 = 2131436658;

    public static final int resLowerT4 = 2131439201;

    public static final int resLowerT5 = 2131441286;

    public static final int resLowerT6 = 2131441646;

    public static final int resLowerT7 = 2131443050;

    /**
     * resLowerU sits 305 above resLowerT (2131428339 − 2131428034), and resLowerV is another 289
     * higher.
     */
    public static final int resLowerU = 2131428339;

    public static final int resLowerU0 = 2131429756;

    public static final int resLowerU1 = 2131433106;

    public static final int resLowerU2 = 2131434391;

    public static final int resLowerU3 = 2131436715;

    public static final int resLowerU4 = 2131439451;

    public static final int resLowerU5 = 2131441288;

    public static final int resLowerU6 = 2131441657;

    public static final int resLowerU7 = 2131443051;

    public static final int resLowerV = 2131428628;

    public static final int resLowerV0 = 2131429758;

    public static final int resLowerV1 = 2131433107;

    public static final int resLowerV2 = 2131434394;

    public static final int resLowerV3 = 2131436783;

    public static final int resLowerV4 = 2131439452;

    public static final int resLowerV5 = 2131441290;

    public static final int resLowerV6 = 2131441668;

    public static final int resLowerV7 = 2131443052;

    public static final int resLowerW = 2131428643;

    public static final int resLowerW0 = 2131429765;

    public static final int resLowerW1 = 2131433322;

    public static final int resLowerW2 = 2131434405;

    public static final int resLowerW3 = 2131436785;

    public static final int resLowerW4 = 2131439453;

    public static final int resLowerW5 = 2131441293;

    public static final int resLowerW6 = 2131441679;

    public static final int resLowerW7 = 2131443053;

    /**
     * resLowerX1 and resLowerY1 are one apart: 2131433342 and 2131433343.
     */
    public static final int resLowerX = 2131428797;

    public static final int resLowerX0 = 2131429792;

    public static final int resLowerX1 = 2131433342;

    public static final int resLowerX2 = 2131434413;

    public static final int resLowerX3 = 2131436814;

    public static final int resLowerX4 = 2131439458;

    public static final int resLowerX5 = 2131441294;

    public static final int resLowerX6 = 2131441683;

    public static final int resLowerX7 = 2131443054;

    public static final int resLowerY = 2131428828;

    public static final int resLowerY0 = 2131429880;

    public static final int resLowerY1 = 2131433343;

    public static final int resLowerY2 = 2131434414;

    public static final int resLowerY3 = 2131436848;

    public static final int resLowerY4 = 2131439460;

    public static final int resLowerY5 = 2131441298;

    public static final int resLowerY6 = 2131441684;

    public static final int resLowerY7 = 2131443055;

    /**
     * This is the top of the resLower fields with no digit, one below resUpperA. The closed range
     * from resLowerA to resLowerZ (2131427438 to 2131428829) holds all 26 of them and no other
     * field from this file.
     */
    public static final int resLowerZ = 2131428829;

    public static final int resLowerZ0 = 2131429881;

    public static final int resLowerZ1 = 2131433365;

    public static final int resLowerZ2 = 2131434446;

    /**
     * resLowerZ3 (2131436859) is the top of the lowercase digit-3 run. It sits 67 below
     * resUpperA3, and the resUpper digit-3 run starts there.
     */
    public static final int resLowerZ3 = 2131436859;

    public static final int resLowerZ4 = 2131439462;

    public static final int resLowerZ5 = 2131441314;

    public static final int resLowerZ6 = 2131441685;

    /**
     * This is the last resLower field and the end of the lowercase digit-7 run. It is one below
     * resUpperA7 (2131443058), so the lowercase and uppercase digit-7 runs meet with no gap.
     */
    public static final int resLowerZ7 = 2131443057;

  /**
   * The second block begins here in declaration order. By value it starts at the field a
   * (2131951807), which is 524369 above resLowerA. The whole block follows the same
   * lowercase-then-uppercase pattern per digit as the first.
   */
  public static final int A = 2131956441;
  /**
   * A0 is 63 above z0 (2131961264 − 2131961201). From digit 1 through digit 7, every uppercase run
   * in this block starts exactly one above the end of its lowercase run, except at digit 4. For
   * example, A1 = z1 + 1 = 2131962985.
   */
  public static final int A0 = 2131961264;
  public static final int A1 = 2131962985;
  public static final int A2 = 2131963091;
  public static final int A3 = 2131963186;
  public static final int A4 = 2131963277;
  public static final int A5 = 2131968946;
  public static final int A6 = 2131970674;
  public static final int A7 = 2131973019;
  /**
   * A and B are consecutive (2131956441 and 2131956442), while C is 50 higher at 2131956492.
   */
  public static final int B = 2131956442;
  public static final int B0 = 2131961268;
  public static final int B1 = 2131962986;
  public static final int B2 = 2131963093;
  public static final int B3 = 2131963187;
  public static final int B4 = 2131963278;
  public static final int B5 = 2131968948;
  public static final int B6 = 2131970675;
  public static final int B7 = 2131973020;
  public static final int C = 2131956492;
  public static final int C0 = 2131961278;
  public static final int C1 = 2131962987;
  public static final int C2 = 2131963095;
  public static final int C3 = 2131963188;
  public static final int C4 = 2131963279;
  public static final int C5 = 2131969154;
  public static final int C6 = 2131970676;
  public static final int C7 = 2131973022;
  public static final int D = 2131956496;
  public static final int D0 = 2131962014;
  public static final int D1 = 2131962988;
  public static final int D2 = 2131963097;
  public static final int D3 = 2131963189;
  public static final int D4 = 2131963281;
  public static final int D5 = 2131969158;
  public static final int D6 = 2131970678;
  public static final int D7 = 2131973222;
  public static final int E = 2131956513;
  public static final int E0 = 2131962052;
  public static final int E1 = 2131962989;
  public static final int E2 = 2131963099;
  public static final int E3 = 2131963190;
  public static final int E4 = 2131963282;
  public static final int E5 = 2131969160;
  public static final int E6 = 2131970679;
  public static final int E7 = 2131973223;
  public static final int F = 2131956541;
  public static final int F0 = 2131962053;
  public static final int F1 = 2131962991;
  public static final int F2 = 2131963101;
  public static final int F3 = 2131963191;
  public static final int F4 = 2131963283;
  public static final int F5 = 2131969161;
  public static final int F6 = 2131970680;
  public static final int F7 = 2131973229;
  public static final int G = 2131956556;
  public static final int G0 = 2131962691;
  public static final int G1 = 2131962993;
  public static final int G2 = 2131963102;
  public static final int G3 = 2131963192;
  public static final int G4 = 2131963284;
  public static final int G5 = 2131969162;
  public static final int G6 = 2131970681;
  public static final int G7 = 2131973230;
  public static final int H = 2131956573;
  public static final int H0 = 2131962750;
  public static final int H1 = 2131962996;
  public static final int H2 = 2131963103;
  public static final int H3 = 2131963193;
  public static final int H4 = 2131963288;
  public static final int H5 = 2131969168;
  public static final int H6 = 2131970682;
  public static final int H7 = 2131973231;
  public static final int I = 2131957001;
  public static final int I0 = 2131962889;
  public static final int I1 = 2131962997;
  public static final int I2 = 2131963104;
  public static final int I3 = 2131963194;
  public static final int I4 = 2131963289;
  public static final int I5 = 2131969267;
  public static final int I6 = 2131970683;
  public static final int I7 = 2131973235;
  public static final int J = 2131958443;
  public static final int J0 = 2131962890;
  public static final int J1 = 2131962998;
  public static final int J2 = 2131963105;
  public static final int J3 = 2131963195;
  /**
   * J4 is 3 above I4 (2131963292 − 2131963289). Within the digit-4 uppercase run, steps stay small
   * through T4 = 2131963361.
   */
  public static final int J4 = 2131963292;
  public static final int J5 = 2131969532;
  public static final int J6 = 2131970684;
  public static final int J7 = 2131973326;
  public static final int K = 2131958469;
  public static final int K0 = 2131962896;
  public static final int K1 = 2131962999;
  public static final int K2 = 2131963108;
  public static final int K3 = 2131963196;
  public static final int K4 = 2131963293;
  public static final int K5 = 2131969583;
  public static final int K6 = 2131970685;
  public static final int K7 = 2131973988;
  public static final int L = 2131958470;
  public static final int L0 = 2131962897;
  public static final int L1 = 2131963002;
  public static final int L2 = 2131963110;
  public static final int L3 = 2131963197;
  public static final int L4 = 2131963294;
  public static final int L5 = 2131970090;
  public static final int L6 = 2131970705;
  public static final int L7 = 2131973990;
  public static final int M = 2131958491;
  public static final int M0 = 2131962899;
  public static final int M1 = 2131963006;
  public static final int M2 = 2131963111;
  public static final int M3 = 2131963198;
  public static final int M4 = 2131963297;
  public static final int M5 = 2131970103;
  public static final int M6 = 2131970727;
  public static final int M7 = 2131974026;
  public static final int N = 2131958591;
  public static final int N0 = 2131962900;
  public static final int N1 = 2131963007;
  public static final int N2 = 2131963113;
  public static final int N3 = 2131963199;
  public static final int N4 = 2131963299;
  public static final int N5 = 2131970114;
  public static final int N6 = 2131970987;
  public static final int N7 = 2131974134;
  /**
   * O, P, Q, R, S and T are consecutive integers from 2131958592 to 2131958597.
   */
  public static final int O = 2131958592;
  public static final int O0 = 2131962912;
  public static final int O1 = 2131963008;
  public static final int O2 = 2131963114;
  public static final int O3 = 2131963200;
  public static final int O4 = 2131963301;
  public static final int O5 = 2131970115;
  public static final int O6 = 2131971087;
  public static final int O7 = 2131974322;
  public static final int P = 2131958593;
  public static final int P0 = 2131962913;
  public static final int P1 = 2131963012;
  public static final int P2 = 2131963116;
  public static final int P3 = 2131963201;
  public static final int P4 = 2131963306;
  public static final int P5 = 2131970116;
  public static final int P6 = 2131971118;
  /**
   * This is the largest value in the file. Integer.MAX_VALUE − 2131974808 = 15508839, so adding
   * more than that to it overflows int.
   */
  public static final int P7 = 2131974808;
  /**
   * From Q onward the uppercase letters of this block have digits 0 through 6 only. The uppercase
   * digit-7 run therefore ends at P7.
   */
  public static final int Q = 2131958594;
  public static final int Q0 = 2131962914;
  public static final int Q1 = 2131963013;
  public static final int Q2 = 2131963117;
  public static final int Q3 = 2131963203;
  public static final int Q4 = 2131963308;
  public static final int Q5 = 2131970143;
  public static final int Q6 = 2131971119;
  public static final int R = 2131958595;
  public static final int R0 = 2131962915;
  public static final int R1 = 2131963014;
  public static final int R2 = 2131963119;
  public static final int R3 = 2131963204;
  public static final int R4 = 2131963309;
  public static final int R5 = 2131970477;
  public static final int R6 = 2131971125;
  public static final int S = 2131958596;
  public static final int S0 = 2131962920;
  public static final int S1 = 2131963018;
  public static final int S2 = 2131963120;
  public static final int S3 = 2131963205;
  public static final int S4 = 2131963310;
  public static final int S5 = 2131970508;
  public static final int S6 = 2131971128;
  public static final int T = 2131958597;
  public static final int T0 = 2131962921;
  public static final int T1 = 2131963019;
  public static final int T2 = 2131963121;
  public static final int T3 = 2131963206;
  public static final int T4 = 2131963361;
  public static final int T5 = 2131970522;
  public static final int T6 = 2131971129;
  public static final int U = 2131958610;
  public static final int U0 = 2131962922;
  public static final int U1 = 2131963020;
  public static final int U2 = 2131963122;
  public static final int U3 = 2131963209;
  /**
   * U4 jumps 4106 above T4 (2131967467 − 2131963361), the widest letter step in the digit-4
   * uppercase run.
   */
  public static final int U4 = 2131967467;
  public static final int U5 = 2131970524;
  public static final int U6 = 2131971136;
  public static final int V = 2131958611;
  public static final int V0 = 2131962923;
  public static final int V1 = 2131963024;
  public static final int V2 = 2131963123;
  public static final int V3 = 2131963213;
  public static final int V4 = 2131967942;
  public static final int V5 = 2131970636;
  public static final int V6 = 2131971137;
  public static final int W = 2131958612;
  public static final int W0 = 2131962924;
  public static final int W1 = 2131963025;
  public static final int W2 = 2131963124;
  public static final int W3 = 2131963214;
  public static final int W4 = 2131967943;
  public static final int W5 = 2131970639;
  public static final int W6 = 2131971329;
  public static final int X = 2131958614;
  public static final int X0 = 2131962925;
  public static final int X1 = 2131963026;
  public static final int X2 = 2131963125;
  public static final int X3 = 2131963219;
  public static final int X4 = 2131968182;
  public static final int X5 = 2131970640;
  public static final int X6 = 2131971671;
  public static final int Y = 2131958615;
  public static final int Y0 = 2131962927;
  public static final int Y1 = 2131963027;
  public static final int Y2 = 2131963126;
  public static final int Y3 = 2131963220;
  public static final int Y4 = 2131968221;
  public static final int Y5 = 2131970641;
  public static final int Y6 = 2131971688;
  /**
   * Z (2131958616) is the top of the uppercase bare-letter run. a0 follows 2 above it at
   * 2131958618, so this boundary has a one-value gap.
   */
  public static final int Z = 2131958616;
  public static final int Z0 = 2131962932;
  public static final int Z1 = 2131963028;
  public static final int Z2 = 2131963127;
  public static final int Z3 = 2131963222;
  public static final int Z4 = 2131968266;
  public static final int Z5 = 2131970642;
  /**
   * Z6 (2131971692) is one below a7 (2131971693). In declaration order, though, Z6 comes before a,
   * the smallest value in the block.
   */
  public static final int Z6 = 2131971692;
  /**
   * This is the smallest value in the second block. It is 508486 above resUpperM7 (2131951807 −
   * 2131443321), so a range check against either block's minimum and maximum never matches a field
   * of the other block.
   */
  public static final int a = 2131951807;
  public static final int a0 = 2131958618;
  public static final int a1 = 2131962933;
  public static final int a2 = 2131963029;
  public static final int a3 = 2131963128;
  /**
   * a4 is one above Z3 (2131963222). z4 then ends the lowercase digit-4 run at 2131963274, three
   * below A4, which is the exception to the otherwise gap-free lowercase-to-uppercase boundaries
   * in this block.
   */
  public static final int a4 = 2131963223;
  public static final int a5 = 2131968267;
  public static final int a6 = 2131970643;
  public static final int a7 = 2131971693;
  /**
   * b is 1015 above a (2131952822 − 2131951807), and c is another 790 higher. The lowercase
   * bare-letter run is spaced far more widely than the uppercase one.
   */
  public static final int b = 2131952822;
  public static final int b0 = 2131958619;
  public static final int b1 = 2131962934;
  public static final int b2 = 2131963030;
  public static final int b3 = 2131963129;
  public static final int b4 = 2131963224;
  public static final int b5 = 2131968525;
  public static final int b6 = 2131970644;
  public static final int b7 = 2131971697;
  public static final int c = 2131953612;
  public static final int c0 = 2131958664;
  public static final int c1 = 2131962935;
  public static final int c2 = 2131963031;
  public static final int c3 = 2131963130;
  public static final int c4 = 2131963225;
  public static final int c5 = 2131968526;
  public static final int c6 = 2131970645;
  /**
   * c7 jumps 1020 above b7 (2131972717 − 2131971697). d7 through j7 then step by one.
   */
  public static final int c7 = 2131972717;
  public static final int d = 2131953613;
  public static final int d0 = 2131958988;
  public static final int d1 = 2131962937;
  public static final int d2 = 2131963032;
  public static final int d3 = 2131963131;
  public static final int d4 = 2131963226;
  public static final int d5 = 2131968529;
  public static final int d6 = 2131970647;
  public static final int d7 = 2131972718;
  public static final int e = 2131954822;
  public static final int e0 = 2131960030;
  public static final int e1 = 2131962938;
  public static final int e2 = 2131963033;
  public static final int e3 = 2131963132;
  public static final int e4 = 2131963228;
  public static final int e5 = 2131968550;
  public static final int e6 = 2131970648;
  public static final int e7 = 2131972719;
  public static final int f = 2131954849;
  public static final int f0 = 2131960031;
  public static final int f1 = 2131962939;
  public static final int f2 = 2131963039;
  public static final int f3 = 2131963133;
  public static final int f4 = 2131963231;
  public static final int f5 = 2131968551;
  public static final int f6 = 2131970649;
  public static final int f7 = 2131972720;
  public static final int g = 2131954850;
  public static final int g0 = 2131960032;
  public static final int g1 = 2131962940;
  public static final int g2 = 2131963040;
  public static final int g3 = 2131963134;
  public static final int g4 = 2131963232;
  /**
   * g5 is 180 above f5 (2131968731 − 2131968551), and h5 is another 41 higher.
   */
  public static final int g5 = 2131968731;
  public static final int g6 = 2131970650;
  public static final int g7 = 2131972721;
  public static final int h = 2131954851;
  public static final int h0 = 2131960033;
  public static final int h1 = 2131962941;
  public static final int h2 = 2131963047;
  public static final int h3 = 2131963135;
  public static final int h4 = 2131963235;
  public static final int h5 = 2131968772;
  public static final int h6 = 2131970651;
  public static final int h7 = 2131972722;
  public static final int i = 2131955853;
  public static final int i0 = 2131960034;
  public static final int i1 = 2131962942;
  public static final int i2 = 2131963048;
  public static final int i3 = 2131963138;
  public static final int i4 = 2131963236;
  public static final int i5 = 2131968833;
  public static final int i6 = 2131970652;
  public static final int i7 = 2131972723;
  public static final int j = 2131955876;
  public static final int j0 = 2131960035;
  public static final int j1 = 2131962943;
  public static final int j2 = 2131963050;
  public static final int j3 = 2131963139;
  public static final int j4 = 2131963237;
  public static final int j5 = 2131968834;
  public static final int j6 = 2131970653;
  public static final int j7 = 2131972724;
  public static final int k = 2131955877;
  public static final int k0 = 2131960036;
  public static final int k1 = 2131962944;
  public static final int k2 = 2131963051;
  public static final int k3 = 2131963140;
  public static final int k4 = 2131963242;
  public static final int k5 = 2131968835;
  /**
   * k6 through p6 are consecutive, from 2131970654 to 2131970659, within a lowercase digit-6 run
   * that spans only 30 from a6 to z6.
   */
  public static final int k6 = 2131970654;
  public static final int k7 = 2131972726;
  public static final int l = 2131955901;
  public static final int l0 = 2131960037;
  public static final int l1 = 2131962945;
  public static final int l2 = 2131963054;
  public static final int l3 = 2131963145;
  public static final int l4 = 2131963243;
  public static final int l5 = 2131968840;
  public static final int l6 = 2131970655;
  public static final int l7 = 2131972727;
  public static final int m = 2131955915;
  public static final int m0 = 2131960038;
  public static final int m1 = 2131962950;
  public static final int m2 = 2131963055;
  public static final int m3 = 2131963146;
  public static final int m4 = 2131963246;
  public static final int m5 = 2131968841;
  public static final int m6 = 2131970656;
  public static final int m7 = 2131972728;
  public static final int n = 2131955940;
  public static final int n0 = 2131960050;
  public static final int n1 = 2131962967;
  public static final int n2 = 2131963056;
  public static final int n3 = 2131963147;
  public static final int n4 = 2131963251;
  public static final int n5 = 2131968842;
  public static final int n6 = 2131970657;
  public static final int n7 = 2131972731;
  public static final int o = 2131956056;
  public static final int o0 = 2131960051;
  public static final int o1 = 2131962968;
  public static final int o2 = 2131963059;
  public static final int o3 = 2131963149;
  public static final int o4 = 2131963253;
  public static final int o5 = 2131968843;
  public static final int o6 = 2131970658;
  public static final int o7 = 2131972732;
  public static final int p = 2131956069;
  public static final int p0 = 2131960052;
  public static final int p1 = 2131962969;
  public static final int p2 = 2131963065;
  public static final int p3 = 2131963154;
  public static final int p4 = 2131963257;
  public static final int p5 = 2131968844;
  public static final int p6 = 2131970659;
  public static final int p7 = 2131972743;
  public static final int q = 2131956070;
  public static final int q0 = 2131960056;
  public static final int q1 = 2131962971;
  public static final int q2 = 2131963073;
  public static final int q3 = 2131963157;
  public static final int q4 = 2131963258;
  public static final int q5 = 2131968846;
  public static final int q6 = 2131970662;
  public static final int q7 = 2131972786;
  /**
   * r0 is 183 above q0: 2131960239 − 2131960056.
   */
  public static final int r = 2131956195;
  public static final int r0 = 2131960239;
  public static final int r1 = 2131962972;
  public static final int r2 = 2131963074;
  public static final int r3 = 2131963158;
  public static final int r4 = 2131963262;
  public static final int r5 = 2131968847;
  public static final int r6 = 2131970663;
  public static final int r7 = 2131972792;
  public static final int s = 2131956204;
  public static final int s0 = 2131960246;
  public static final int s1 = 2131962973;
  public static final int s2 = 2131963075;
  public static final int s3 = 2131963162;
  public static final int s4 = 2131963263;
  public static final int s5 = 2131968848;
  public static final int s6 = 2131970664;
  public static final int s7 = 2131972799;
  public static final int t = 2131956291;
  public static final int t0 = 2131960558;
  public static final int t1 = 2131962974;
  public static final int t2 = 2131963076;
  public static final int t3 = 2131963167;
  public static final int t4 = 2131963264;
  public static final int t5 = 2131968849;
  public static final int t6 = 2131970666;
  public static final int t7 = 2131972801;
  public static final int u = 2131956308;
  public static final int u0 = 2131960676;
  public static final int u1 = 2131962975;
  public static final int u2 = 2131963079;
  public static final int u3 = 2131963168;
  public static final int u4 = 2131963267;
  public static final int u5 = 2131968850;
  public static final int u6 = 2131970667;
  /**
   * u7 is 211 above t7 (2131973012 − 2131972801). v7 through z7 then run 2131973014 to 2131973018,
   * with no gap after v7.
   */
  public static final int u7 = 2131973012;
  public static final int v = 2131956311;
  public static final int v0 = 2131960678;
  public static final int v1 = 2131962977;
  public static final int v2 = 2131963085;
  public static final int v3 = 2131963169;
  public static final int v4 = 2131963268;
  public static final int v5 = 2131968851;
  public static final int v6 = 2131970669;
  public static final int v7 = 2131973014;
  public static final int w = 2131956327;
  public static final int w0 = 2131960816;
  public static final int w1 = 2131962978;
  public static final int w2 = 2131963086;
  public static final int w3 = 2131963171;
  public static final int w4 = 2131963271;
  public static final int w5 = 2131968852;
  public static final int w6 = 2131970670;
  public static final int w7 = 2131973015;
  public static final int x = 2131956343;
  public static final int x0 = 2131960819;
  public static final int x1 = 2131962979;
  public static final int x2 = 2131963088;
  public static final int x3 = 2131963178;
  public static final int x4 = 2131963272;
  public static final int x5 = 2131968853;
  public static final int x6 = 2131970671;
  public static final int x7 = 2131973016;
  public static final int y = 2131956354;
  public static final int y0 = 2131960820;
  public static final int y1 = 2131962980;
  public static final int y2 = 2131963089;
  public static final int y3 = 2131963180;
  public static final int y4 = 2131963273;
  public static final int y5 = 2131968857;
  public static final int y6 = 2131970672;
  public static final int y7 = 2131973017;
  /**
   * z (2131956370) is the top of the lowercase bare-letter run. It is 71 below A, so the
   * bare-letter boundary has a gap while the digit 1 to 3 and 5 to 7 boundaries do not.
   */
  public static final int z = 2131956370;
  public static final int z0 = 2131961201;
  public static final int z1 = 2131962984;
  public static final int z2 = 2131963090;
  public static final int z3 = 2131963185;
  public static final int z4 = 2131963274;
  public static final int z5 = 2131968863;
  public static final int z6 = 2131970673;
  /**
   * z7 is one below A7 (2131973019). From there the uppercase digit-7 run climbs to P7, a span of
   * 1790.
   */
  public static final int z7 = 2131973018;
}
