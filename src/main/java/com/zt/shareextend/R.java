package com.zt.shareextend;

public final class R {
    public static final class attr {
        public static final int A = 2130903931;
        public static final int B = 2130903932;
        public static final int C = 2130903933;
        public static final int D = 2130904085;
        public static final int a = 2130903081;
        public static final int b = 2130903083;
        public static final int c = 2130903089;
        public static final int d = 2130903092;
        public static final int e = 2130903235;
        public static final int f = 2130903444;
        public static final int g = 2130903445;
        public static final int h = 2130903467;
        public static final int i = 2130903469;
        public static final int j = 2130903470;
        public static final int k = 2130903471;
        public static final int l = 2130903472;
        public static final int m = 2130903473;
        public static final int n = 2130903474;
        public static final int o = 2130903475;
        public static final int p = 2130903476;
        public static final int q = 2130903477;
        public static final int r = 2130903478;
        public static final int s = 2130903821;
        public static final int t = 2130903853;
        public static final int u = 2130903863;
        public static final int v = 2130903871;
        public static final int w = 2130903901;
        public static final int x = 2130903902;
        public static final int y = 2130903912;
        public static final int z = 2130903930;
    }

    public static final class color {
        public static final int a = 2131034139;
        public static final int b = 2131034140;
        public static final int c = 2131034510;
        public static final int d = 2131034511;
        public static final int e = 2131034527;
        public static final int f = 2131034529;
    }

    public static final class dimen {
        public static final int a = 2131099736;
        public static final int b = 2131099737;
        public static final int c = 2131099738;
        public static final int d = 2131099739;
        public static final int e = 2131099740;
        public static final int f = 2131099741;
        public static final int g = 2131099742;
        public static final int h = 2131100303;
        public static final int i = 2131100304;
        public static final int j = 2131100305;
        public static final int k = 2131100306;
        public static final int l = 2131100307;
        public static final int m = 2131100308;
        public static final int n = 2131100309;
        public static final int o = 2131100310;
        public static final int p = 2131100311;
        public static final int q = 2131100312;
        public static final int r = 2131100313;
        public static final int s = 2131100314;
        public static final int t = 2131100315;
        public static final int u = 2131100316;
        public static final int v = 2131100317;
    }

    public static final class drawable {
        public static final int a = 2131165761;
        public static final int b = 2131165762;
        public static final int c = 2131165763;
        public static final int d = 2131165764;
        public static final int e = 2131165765;
        public static final int f = 2131165766;
        public static final int g = 2131165767;
        public static final int h = 2131165770;
        public static final int i = 2131165773;
        public static final int j = 2131165774;
        public static final int k = 2131165775;
        public static final int l = 2131165776;
    }

    public static final class id {
        public static final int A = 2131230785;
        public static final int B = 2131230786;
        public static final int C = 2131230787;
        public static final int D = 2131230788;
        public static final int E = 2131230789;
        public static final int F = 2131230790;
        public static final int G = 2131230791;
        public static final int H = 2131230803;
        public static final int I = 2131230805;
        public static final int J = 2131230806;
        public static final int K = 2131230812;
        public static final int L = 2131230813;
        public static final int M = 2131230823;
        public static final int N = 2131230835;
        public static final int O = 2131230867;
        public static final int P = 2131230920;
        public static final int Q = 2131230978;
        public static final int R = 2131231075;
        public static final int S = 2131231102;
        public static final int T = 2131231103;
        public static final int U = 2131231115;
        public static final int V = 2131231120;
        public static final int W = 2131231779;
        public static final int X = 2131231780;
        public static final int Y = 2131231825;
        public static final int Z = 2131231833;
        public static final int a = 2131230759;
        public static final int a0 = 2131231913;
        public static final int b = 2131230760;
        public static final int b0 = 2131231915;
        public static final int c = 2131230761;
        public static final int c0 = 2131231917;
        public static final int d = 2131230762;
        public static final int d0 = 2131231918;
        public static final int e = 2131230763;
        public static final int e0 = 2131231984;
        public static final int f = 2131230764;
        public static final int f0 = 2131231985;
        public static final int g = 2131230765;
        public static final int g0 = 2131231998;
        public static final int h = 2131230766;
        public static final int h0 = 2131232093;
        public static final int i = 2131230767;
        public static final int i0 = 2131232094;
        public static final int j = 2131230768;
        public static final int j0 = 2131232095;
        public static final int k = 2131230769;
        public static final int k0 = 2131232096;
        public static final int l = 2131230770;
        public static final int l0 = 2131232097;
        public static final int m = 2131230771;
        public static final int m0 = 2131232098;
        public static final int n = 2131230772;
        public static final int n0 = 2131232099;
        public static final int o = 2131230773;
        public static final int o0 = 2131232100;
        public static final int p = 2131230774;
        public static final int p0 = 2131232101;
        public static final int q = 2131230775;
        public static final int q0 = 2131232103;
        public static final int r = 2131230776;
        public static final int r0 = 2131232104;
        public static final int s = 2131230777;
        public static final int s0 = 2131232105;
        public static final int t = 2131230778;
        public static final int t0 = 2131232106;
        public static final int u = 2131230779;
        public static final int u0 = 2131232109;
        public static final int v = 2131230780;
        public static final int v0 = 2131232110;
        public static final int w = 2131230781;
        public static final int w0 = 2131232127;
        public static final int x = 2131230782;
        public static final int x0 = 2131232130;
        public static final int y = 2131230783;
        public static final int z = 2131230784;
    }

    public static final class integer {
        public static final int a = 2131296277;
    }

    public static final class layout {
        public static final int a = 2131427371;
        public static final int b = 2131427727;
        public static final int c = 2131427728;
        public static final int d = 2131427736;
        public static final int e = 2131427737;
        public static final int f = 2131427741;
        public static final int g = 2131427742;
    }

    public static final class string {
        public static final int a = 2131689915;
    }

    public static final class style {
        public static final int a = 2131755462;
        public static final int b = 2131755463;
        public static final int c = 2131755465;
        public static final int d = 2131755468;
        public static final int e = 2131755470;
        public static final int f = 2131755697;
        public static final int g = 2131755698;
    }

    public static final class styleable {
        public static final int A = 3;
        public static final int B = 4;
        public static final int C = 5;
        public static final int D = 6;
        public static final int E = 7;
        public static final int F = 8;
        public static final int G = 9;
        public static final int I = 0;
        public static final int J = 1;
        public static final int K = 2;
        public static final int L = 3;
        public static final int M = 4;
        public static final int N = 5;
        public static final int O = 6;
        public static final int P = 7;
        public static final int Q = 8;
        public static final int R = 9;
        public static final int S = 10;
        public static final int T = 11;
        public static final int V = 0;
        public static final int W = 1;
        public static final int Y = 0;
        public static final int Z = 1;
        public static final int a0 = 2;
        public static final int b = 0;
        public static final int c = 1;
        public static final int c0 = 0;
        public static final int d0 = 1;
        public static final int e = 0;
        public static final int e0 = 2;
        public static final int f0 = 3;
        public static final int g = 0;
        public static final int g0 = 4;
        public static final int h = 1;
        public static final int h0 = 5;
        public static final int i0 = 6;
        public static final int j = 0;
        public static final int k = 1;
        public static final int k0 = 0;
        public static final int l = 2;
        public static final int l0 = 1;
        public static final int m = 3;
        public static final int m0 = 2;
        public static final int n = 4;
        public static final int n0 = 3;
        public static final int o0 = 4;
        public static final int p = 0;
        public static final int q = 1;
        public static final int r = 2;
        public static final int s = 3;
        public static final int t = 4;
        public static final int u = 5;
        public static final int v = 6;
        public static final int x = 0;
        public static final int y = 1;
        public static final int z = 2;
        public static final int[] a = {2130903081, 2130903083};
        public static final int[] d = {2130903092};
        public static final int[] f = {2130903871, 2130903912};
        public static final int[] i = {16843173, 16843551, 16844359, 2130903089, 2130903653};
        public static final int[] o = {2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474,
                2130903475};
        public static final int[] w = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903467, 2130903476,
                2130903477, 2130903478, 2130904085};
        public static final int[] H = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        public static final int[] U = {16843173, 16844052};
        public static final int[] X = {2130903863, 2130903901, 2130903902};
        public static final int[] b0 = {2130903235, 2130903444, 2130903445, 2130903930, 2130903931, 2130903932,
                2130903933};
        public static final int[] j0 = {2130903853, 2130903930, 2130903931, 2130903932, 2130903933};
    }
}
