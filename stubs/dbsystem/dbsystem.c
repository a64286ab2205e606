/*
 * Stand-in for DBSystem (libDBSystem.so), the input method's native lexicon engine, which cannot be
 * had. It exports the JNI functions of com.jalvavan.imejni.LexiconOperation and does the work on a
 * small plain-text dictionary: pinyin splitting and lookup, 9-key digit spellings, wubi codes,
 * English words, predictions, learning picks, user words, contacts, simplified/traditional and
 * downloaded cell lexicons.
 *
 * Text format (UTF-8, one entry a line, '#' starts a comment line; a file starts in [pinyin]):
 *   [pinyin]   ni'hao 你好 900    syllables joined by ', word, optional frequency
 *   [wubi]     wqvb 你好 500      code, word, frequency
 *   [english]  thank you 300      word or phrase, frequency
 *   [trad]     东 東              simplified and traditional character
 * Every file of the dict folder is read, then the cell folder's *.dcel files, then the user
 * folder's contacts.txt (contact names) and user.txt (user words and learned picks).
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define FN(r, n) JNIEXPORT r JNICALL Java_com_jalvavan_imejni_LexiconOperation_##n
#define LEARN 1000

enum { SYS, CELL, CONTACT, USER };
typedef struct { char *code, *word; char kind, src; int freq, boost; } Entry;
typedef struct { int e, units, full; char *text, *spell; } Res;
typedef struct { char s[8]; int len, inc, fix; } Seg;

static const char *SYL = " a ai an ang ao ba bai ban bang bao bei ben beng bi bian biao bie bin bing bo bu"
	" ca cai can cang cao ce cen ceng cha chai chan chang chao che chen cheng chi chong chou chu chua chuai"
	" chuan chuang chui chun chuo ci cong cou cu cuan cui cun cuo da dai dan dang dao de dei den deng di dia"
	" dian diao die ding diu dong dou du duan dui dun duo e ei en eng er fa fan fang fei fen feng fo fou fu"
	" ga gai gan gang gao ge gei gen geng gong gou gu gua guai guan guang gui gun guo ha hai han hang hao he"
	" hei hen heng hong hou hu hua huai huan huang hui hun huo ji jia jian jiang jiao jie jin jing jiong jiu"
	" ju juan jue jun ka kai kan kang kao ke kei ken keng kong kou ku kua kuai kuan kuang kui kun kuo la lai"
	" lan lang lao le lei leng li lia lian liang liao lie lin ling liu lo long lou lu luan lun luo lv lve ma"
	" mai man mang mao me mei men meng mi mian miao mie min ming miu mo mou mu na nai nan nang nao ne nei nen"
	" neng ni nian niang niao nie nin ning niu nong nou nu nuan nun nuo nv nve o ou pa pai pan pang pao pei"
	" pen peng pi pian piao pie pin ping po pou pu qi qia qian qiang qiao qie qin qing qiong qiu qu quan que"
	" qun ran rang rao re ren reng ri rong rou ru rua ruan rui run ruo sa sai san sang sao se sen seng sha"
	" shai shan shang shao she shei shen sheng shi shou shu shua shuai shuan shuang shui shun shuo si song"
	" sou su suan sui sun suo ta tai tan tang tao te tei teng ti tian tiao tie ting tong tou tu tuan tui tun"
	" tuo wa wai wan wang wei wen weng wo wu xi xia xian xiang xiao xie xin xing xiong xiu xu xuan xue xun ya"
	" yan yang yao ye yi yin ying yo yong you yu yuan yue yun za zai zan zang zao ze zei zen zeng zha zhai"
	" zhan zhang zhao zhe zhei zhen zheng zhi zhong zhou zhu zhua zhuai zhuan zhuang zhui zhun zhuo zi zong"
	" zou zu zuan zui zun zuo ";
static const char *KEYS[] = { "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static Entry *E;
static int nE, capE;
static Res *R;
static int nR;
static char P[64][64];          /* GetFirst9GPyParse */
static int nP;
static char split[256];         /* GetCandSplit */
static char pw[512], pc[512];   /* words and spellings picked so far in one composition */
static int npick;
static int mode = 1, maxc = 200, charset = 1, correct;
static char fz[16][2][8];       /* fuzzy pairs */
static int nfz;
static char *dictDir, *userDir, *cellDir;

static char dg(char c) { return c >= 'a' && c <= 'z' ? "22233344455566677778889999"[c - 'a'] : 0; }
static int u8(unsigned char c) { return c < 0x80 ? 1 : c < 0xe0 ? 2 : c < 0xf0 ? 3 : 4; }
static int score(int e) { return e < 0 ? -1 : E[e].freq + E[e].boost; }

/* whole: s[0..n) is a syllable; otherwise it begins one */
static int insyl(const char *s, int n, int whole) {
	char k[12];
	if (n < 1 || n > 6) return 0;
	k[0] = ' ';
	memcpy(k + 1, s, n);
	strcpy(k + n + 1, whole ? " " : "");
	return strstr(SYL, k) != NULL;
}

static int find(char kind, const char *code, const char *word) {
	for (int i = 0; i < nE; i++)
		if (E[i].kind == kind && !strcmp(E[i].word, word) && (!code || !strcmp(E[i].code, code))) return i;
	return -1;
}

/* Adds an entry; a user entry that exists already keeps the larger learned value. */
static int add(char kind, const char *code, const char *word, int n, int src) {
	int i = find(kind, code, word);
	if (i >= 0) {
		if (src == USER && n > E[i].boost) E[i].boost = n;
		return i;
	}
	if (nE == capE) E = realloc(E, (capE = capE * 2 + 256) * sizeof(Entry));
	E[nE] = (Entry) { strdup(code), strdup(word), kind, src, src == USER ? 0 : n, src == USER ? n : 0 };
	return nE++;
}

static void lettersof(const char *w, char *code, int max) {
	int n = 0;
	for (; *w && n < max - 1; w++)
		if (isalpha((unsigned char) *w)) code[n++] = tolower((unsigned char) *w);
	code[n] = 0;
}

static void load(const char *path, int src) {
	FILE *f = fopen(path, "r");
	char line[512], *t[32], *sv, kind = 'p';
	if (!f) return;
	while (fgets(line, sizeof line, f)) {
		int n = 0, freq = 1;
		for (char *p = strtok_r(line, " \t\r\n", &sv); p && n < 32; p = strtok_r(NULL, " \t\r\n", &sv)) t[n++] = p;
		if (!n || t[0][0] == '#') continue;
		if (t[0][0] == '[') {
			kind = t[0][1] == 't' ? 't' : t[0][1] == 'w' ? 'w' : t[0][1] == 'e' ? 'e' : 'p';
			continue;
		}
		if (n > 1 && isdigit((unsigned char) t[n - 1][0])) freq = atoi(t[--n]);
		if (kind == 'e') {
			char w[256] = "", code[256];
			for (int i = 0; i < n; i++) snprintf(w + strlen(w), sizeof w - strlen(w), i ? " %s" : "%s", t[i]);
			lettersof(w, code, sizeof code);
			if (*code) add('e', code, w, freq, src);
		} else if (n > 1) {
			add(kind, t[0], t[1], freq, src);
		}
	}
	fclose(f);
}

static void each(const char *dir, const char *ext, int src) {
	struct dirent **l;
	int n = dir ? scandir(dir, &l, NULL, alphasort) : -1;
	for (int i = 0; i < n; i++) {
		char p[1024];
		int k = strlen(l[i]->d_name), x = strlen(ext);
		snprintf(p, sizeof p, "%s/%s", dir, l[i]->d_name);
		if (l[i]->d_name[0] != '.' && k > x && !strcmp(l[i]->d_name + k - x, ext)) load(p, src);
		free(l[i]);
	}
	if (n >= 0) free(l);
}

/* Writes the user words and learned picks (which == USER) or the contact names (which == CONTACT). */
static void save(const char *dir, const char *name, int which) {
	char p[1024];
	FILE *f;
	if (!dir || !*dir) return;
	snprintf(p, sizeof p, "%s/%s", dir, name);
	if (!(f = fopen(p, "w"))) return;
	for (const char *k = "pwe"; *k; k++) {
		fprintf(f, "[%s]\n", *k == 'p' ? "pinyin" : *k == 'w' ? "wubi" : "english");
		for (int i = 0; i < nE; i++) {
			Entry *e = &E[i];
			int v = which == CONTACT ? e->freq : e->boost;
			if (e->kind != *k || (which == CONTACT ? e->src != CONTACT : e->src == CONTACT || !v)) continue;
			if (*k == 'e') fprintf(f, "%s %d\n", e->word, v);
			else fprintf(f, "%s %s %d\n", e->code, e->word, v);
		}
	}
	fclose(f);
}

static void clearres(void) {
	for (int i = 0; i < nR; i++) free(R[i].text), free(R[i].spell);
	nR = 0;
}

static void reload(void) {
	char p[1024];
	clearres();
	for (int i = 0; i < nE; i++) free(E[i].code), free(E[i].word);
	nE = 0;
	each(*dictDir ? dictDir : NULL, "", SYS);
	each(*cellDir ? cellDir : NULL, ".dcel", CELL);
	if (!*userDir) return;
	snprintf(p, sizeof p, "%s/contacts.txt", userDir);
	load(p, CONTACT);
	snprintf(p, sizeof p, "%s/user.txt", userDir);
	load(p, USER);
}

/* Simplified to traditional (totrad) or back, for the characters of the [trad] pairs. */
static char *conv(const char *s, int totrad) {
	char *r = malloc(strlen(s) * 2 + 1), *o = r;
	while (*s) {
		int n = u8(*s), i;
		for (i = 0; i < nE; i++) {
			const char *a = totrad ? E[i].code : E[i].word, *b = totrad ? E[i].word : E[i].code;
			if (E[i].kind == 't' && (int) strlen(a) == n && !strncmp(a, s, n)) {
				o += sprintf(o, "%s", b);
				break;
			}
		}
		if (i == nE) memcpy(o, s, n), o += n;
		s += n;
	}
	*o = 0;
	return r;
}

static void addres(int e, int units, int full, const char *spell, const char *word) {
	R = realloc(R, (nR + 1) * sizeof(Res));
	R[nR++] = (Res) { e, units, full, e >= 0 && E[e].kind == 'e' ? strdup(word) : conv(word, charset == 2), strdup(spell) };
}

static int cmpres(const void *a, const void *b) {
	const Res *x = a, *y = b;
	if (x->full != y->full) return y->full - x->full;
	if (x->units != y->units) return y->units - x->units;
	if (score(x->e) != score(y->e)) return score(y->e) - score(x->e);
	return x->e - y->e;
}

/* Sorts, drops repeated texts and caps the list at the maximum candidate count. */
static void finish(void) {
	int n = 0;
	qsort(R, nR, sizeof(Res), cmpres);
	for (int i = 0; i < nR; i++) {
		int j = 0;
		while (j < n && strcmp(R[j].text, R[i].text)) j++;
		if (j < n || n >= maxc) free(R[i].text), free(R[i].spell);
		else R[n++] = R[i];
	}
	nR = n;
}

static int segeq(const char *v, int inc, const char *s, int n) {
	int l = strlen(v);
	return inc ? l <= n && !strncmp(v, s, l) : l == n && !strncmp(v, s, n);
}

/* A typed segment against a lexicon syllable, exactly, by prefix when incomplete, or fuzzily. */
static int smatch(const Seg *g, const char *s, int n) {
	char v[16];
	int lg = strlen(g->s);
	if (segeq(g->s, g->inc, s, n)) return 1;
	for (int i = 0; i < nfz; i++)
		for (int d = 0; d < 2; d++) {
			const char *a = fz[i][d], *b = fz[i][!d];
			int la = strlen(a);
			if (!strncmp(g->s, a, la) && snprintf(v, sizeof v, "%s%s", b, g->s + la) < 16 && segeq(v, g->inc, s, n)) return 1;
			if (lg >= la && !strcmp(g->s + lg - la, a) && snprintf(v, sizeof v, "%.*s%s", lg - la, g->s, b) < 16
					&& segeq(v, g->inc, s, n)) return 1;
		}
	return 0;
}

/* Splits letters into syllables: whole ones first, then beginnings of one, then stray letters. */
static int splitpy(const char *in, Seg *g) {
	int ng = 0;
	while (*in && ng < 60) {
		char a[64];
		int n = 0, cost[65], len[65], how[65];
		for (; *in && *in != '\''; in++)
			if (isalpha((unsigned char) *in) && n < 60) a[n++] = tolower((unsigned char) *in);
		if (*in) in++;
		cost[n] = 0;
		for (int i = n - 1; i >= 0; i--) {
			cost[i] = 1 << 20;
			for (int l = 6; l >= 1; l--) {
				char t[8];
				int c = -1;
				if (i + l > n) continue;
				memcpy(t, a + i, l);
				if (l > 2) t[l - 1] = a[i + l - 2], t[l - 2] = a[i + l - 1];
				if (insyl(a + i, l, 1)) c = 1;
				else if (insyl(a + i, l, 0)) c = 10;
				else if (correct && l > 2 && insyl(t, l, 1)) c = 3;
				else if (l == 1) c = 100;
				if (c >= 0 && c + cost[i + l] < cost[i]) cost[i] = c + cost[i + l], len[i] = l, how[i] = c;
			}
		}
		for (int i = 0; i < n && ng < 60; i += len[i]) {
			Seg *s = &g[ng++];
			memcpy(s->s, a + i, len[i]);
			s->s[len[i]] = 0;
			s->len = len[i];
			s->inc = how[i] != 1 && how[i] != 3;
			s->fix = how[i] == 3;
			if (how[i] == 3) s->s[len[i] - 1] = a[i + len[i] - 2], s->s[len[i] - 2] = a[i + len[i] - 1];
		}
	}
	return ng;
}

static void join(const Seg *g, int ng, char *out, int max) {
	*out = 0;
	for (int i = 0; i < ng; i++) snprintf(out + strlen(out), max - strlen(out), i ? "'%s" : "%s", g[i].s);
}

/* Matches a pinyin code against the segments, then the digits. Returns the units (letters and
 * digits) consumed, 0 for no match; *full tells whether all the input is consumed. */
static int mpy(const char *c, const Seg *g, int ng, const char *d, char *sp, int *full, int *segs, int *digs) {
	int i = 0, u = 0;
	const char *d0 = d;
	*sp = 0;
	while (*c) {
		const char *q = strchr(c, '\'');
		int n = q ? q - c : (int) strlen(c), j = 0;
		if (i < ng) {
			if (!smatch(&g[i], c, n)) return 0;
			snprintf(sp + strlen(sp), 256 - strlen(sp), *sp ? "'%s" : "%s", g[i].s);
			u += g[i++].len;
		} else {
			if (!*d) return 0;
			while (j < n && d[j] && d[j] == dg(c[j])) j++;
			if (j < n && (d[j] || q)) return 0;
			snprintf(sp + strlen(sp), 256 - strlen(sp), *sp ? "'%.*s" : "%.*s", j, c);
			u += j;
			d += j;
			if (j < n) break;
		}
		if (!q) break;
		c = q + 1;
	}
	*full = i == ng && !*d;
	*segs = i;
	*digs = d - d0;
	return u;
}

static void qpy(const Seg *g, int ng, const char *d) {
	char sp[256];
	int full, s, k;
	clearres();
	for (int i = 0; i < nE; i++) {
		int u = E[i].kind == 'p' ? mpy(E[i].code, g, ng, d, sp, &full, &s, &k) : 0;
		if (u) addres(i, u, full, sp, E[i].word);
	}
	finish();
}

static int sylw(const char *s, int n) {
	int w = 0;
	for (int i = 0; i < nE; i++)
		if (E[i].kind == 'p' && (int) strlen(E[i].code) == n && !strncmp(E[i].code, s, n) && score(i) > w) w = score(i);
	return w;
}

/* Appends to P the letters of the first digit's key that it lacks; for pinyin (py) only those
 * that begin a syllable. */
static void letters(const char *d, int py) {
	for (const char *l = *d >= '2' && *d <= '9' ? KEYS[*d - '2'] : ""; *l; l++) {
		int j = 0;
		while (j < nP && (P[j][0] != *l || P[j][1])) j++;
		if (j == nP && (!py || insyl(l, 1, 0))) snprintf(P[nP++], 64, "%c", *l);
	}
}

/* Fills P with the syllables that the digits d begin with, longest and most used first, then the
 * letters of the first digit's key. */
static void parse9(const char *d) {
	int w[64];
	nP = 0;
	if (!*d) return;
	for (const char *s = SYL + 1; *s && nP < 56; ) {
		int n = strchr(s, ' ') - s, j = 0;
		while (j < n && d[j] == dg(s[j])) j++;
		if (j == n) {
			int k = nP++, x = sylw(s, n);
			while (k > 0 && ((int) strlen(P[k - 1]) < n || ((int) strlen(P[k - 1]) == n && w[k - 1] < x)))
				strcpy(P[k], P[k - 1]), w[k] = w[k - 1], k--;
			snprintf(P[k], 64, "%.*s", n, s), w[k] = x;
		}
		s += n + 1;
	}
	letters(d, 1);
}

/* Appends to out the most used syllables that spell the digits d, a letter where none does. */
static void spell9(const char *d, char *out) {
	while (*d) {
		int best = 0, bw = -1;
		const char *bs = NULL;
		for (const char *s = SYL + 1; *s; ) {
			int n = strchr(s, ' ') - s, j = 0, x;
			while (j < n && d[j] == dg(s[j])) j++;
			if (j == n && n >= best && ((x = sylw(s, n)) > bw || n > best)) best = n, bs = s, bw = x;
			s += n + 1;
		}
		if (!bs) best = 1, bs = *d >= '2' && *d <= '9' ? KEYS[*d - '2'] : d;
		snprintf(out + strlen(out), 256 - strlen(out), *out ? "'%.*s" : "%.*s", best, bs);
		d += best;
	}
}

static void lower(char *s) {
	for (; *s; s++) *s = tolower((unsigned char) *s);
}

static Res *findres(const char *w) {
	for (int i = 0; i < nR; i++)
		if (mode == 5 || mode == 6 ? !strcasecmp(R[i].text, w) : !strcmp(R[i].text, w)) return &R[i];
	return NULL;
}

/* The entry of a word in the current mode's lexicon with the highest score. */
static int bestword(const char *w) {
	char kind = mode == 3 ? 'w' : mode == 5 || mode == 6 ? 'e' : 'p';
	int b = -1;
	for (int i = 0; i < nE; i++)
		if (E[i].kind == kind && (kind == 'e' ? !strcasecmp(E[i].word, w) : !strcmp(E[i].word, w)) && score(i) > score(b)) b = i;
	return b;
}

static char *gs(JNIEnv *env, jstring s) {
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	char *r = strdup(c ? c : "");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

static char *gsa(JNIEnv *env, jobjectArray a, int i) {
	jstring s = (*env)->GetObjectArrayElement(env, a, i);
	char *r = gs(env, s);
	(*env)->DeleteLocalRef(env, s);
	return r;
}

/* The candidates (R) or, when res is 0, the spellings (P) as a String[]. */
static jobjectArray jarr(JNIEnv *env, int res) {
	int n = res ? nR : nP;
	jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < n; i++) {
		jstring s = (*env)->NewStringUTF(env, res ? R[i].text : P[i]);
		(*env)->SetObjectArrayElement(env, a, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return a;
}

static jstring retstr(JNIEnv *env, char *s) {
	jstring r = (*env)->NewStringUTF(env, s);
	free(s);
	return r;
}

#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)

FN(void, InitDBSystem)(JNIEnv *env, jobject o, jstring dict, jstring user, jstring cell) {
	LOCK;
	free(dictDir), free(userDir), free(cellDir);
	dictDir = gs(env, dict), userDir = gs(env, user), cellDir = gs(env, cell);
	mode = 1, nfz = 0, correct = 0;
	reload();
	UNLOCK;
}

FN(void, ReLoadCellDict)(JNIEnv *env, jobject o, jstring dir) {
	LOCK;
	free(cellDir);
	cellDir = gs(env, dir);
	reload();
	UNLOCK;
}

FN(void, SetInputMethod)(JNIEnv *env, jobject o, jint m) {
	LOCK;
	mode = m, nP = 0, *split = 0;
	clearres();
	UNLOCK;
}

FN(void, SetMaxCandSize)(JNIEnv *env, jobject o, jint n) {
	if (n > 0) maxc = n;
}

FN(void, SetCharacterSet)(JNIEnv *env, jobject o, jint n) {
	charset = n;
}

FN(void, SetOpenErrorCorrect)(JNIEnv *env, jobject o, jboolean on) {
	correct = on;
}

/* Each name holds two letter groups, e.g. "z=zh" or "an=ang"; null names are skipped. */
FN(void, SetFuzzyConfig)(JNIEnv *env, jobject o, jobjectArray a) {
	int n = a ? (*env)->GetArrayLength(env, a) : 0;
	LOCK;
	nfz = 0;
	for (int i = 0; i < n && nfz < 16; i++) {
		char *s = gsa(env, a, i), *p = s;
		int k = 0;
		while (*p && k < 2) {
			int l = 0;
			while (*p && !isalpha((unsigned char) *p)) p++;
			while (isalpha((unsigned char) p[l]) && l < 7) fz[nfz][k][l] = tolower((unsigned char) p[l]), l++;
			fz[nfz][k][l] = 0;
			p += l;
			k += l > 0;
		}
		nfz += k == 2;
		free(s);
	}
	UNLOCK;
}

FN(jstring, QueryPinYinSplit)(JNIEnv *env, jobject o, jstring in, jboolean any) {
	Seg g[64];
	char *s = gs(env, in), out[256];
	LOCK;
	join(g, splitpy(s, g), out, sizeof out);
	UNLOCK;
	free(s);
	return retstr(env, strdup(out));
}

/* 26-key pinyin (and other modes' default), wubi (3) or English (5) by the current mode. */
FN(jobjectArray, QueryNormal)(JNIEnv *env, jobject o, jstring in) {
	char *s = gs(env, in), code[64];
	jobjectArray a;
	LOCK;
	if (mode == 3 || mode == 5) {
		char kind = mode == 3 ? 'w' : 'e';
		lettersof(s, code, sizeof code);
		clearres();
		for (int i = 0; i < nE; i++)
			if (E[i].kind == kind && *code && !strncmp(E[i].code, code, strlen(code)))
				addres(i, strcmp(E[i].code, code) ? 1 : 2, 1, E[i].code, E[i].word);
		if (mode == 5 && *code) addres(-1, 2, 1, code, code);
		finish();
		snprintf(split, sizeof split, "%s", code);
	} else {
		Seg g[64];
		int ng = splitpy(s, g);
		join(g, ng, split, sizeof split);
		qpy(g, ng, "");
		if (!nR) {
			lettersof(s, code, sizeof code);
			addres(-1, 1, 1, split, *code ? code : s);
		}
		/* A corrected syllable marks its two swapped letters: "ni'hao;4;2" for "nihoa". */
		for (int i = 0, at = 0; i < ng; at += g[i++].len + 1)
			if (g[i].fix) {
				snprintf(split + strlen(split), sizeof split - strlen(split), ";%d;2", at + g[i].len - 2);
				break;
			}
	}
	a = jarr(env, 1);
	free(s);
	UNLOCK;
	return a;
}

/* 9-key lookup: py is the spelling picked from the side list, seq the digits left. */
FN(jobjectArray, QuerySelect)(JNIEnv *env, jobject o, jstring jpy, jstring jseq) {
	char *py = gs(env, jpy), *seq = gs(env, jseq), sp[256];
	int lp, ls = strlen(seq);
	jobjectArray a;
	LOCK;
	lower(py);
	lp = strlen(py);
	clearres();
	if (mode == 6) {
		for (int i = 0; i < nE; i++) {
			const char *c = E[i].code;
			int j = 0;
			if (E[i].kind != 'e' || strncmp(c, py, lp) || (int) strlen(c) < lp + ls) continue;
			while (j < ls && dg(c[lp + j]) == seq[j]) j++;
			if (j == ls) addres(i, (int) strlen(c) == lp + ls ? 2 : 1, 1, c, E[i].word);
		}
		finish();
		snprintf(sp, sizeof sp, "%s", py);
		for (int j = 0; j < ls && seq[j] >= '2' && seq[j] <= '9'; j++) snprintf(sp + strlen(sp), sizeof sp - strlen(sp), "%c", KEYS[seq[j] - '2'][0]);
		if (!nR) addres(-1, 1, 1, sp, sp);
		snprintf(split, sizeof split, "%.*s", lp + ls, nR && R->e >= 0 ? E[R->e].code : sp);
		nP = 0;
		for (int i = 0; i < nR && ls && nP < 56; i++) {
			int j = 0;
			while (j < nP && strncmp(P[j], R[i].spell + lp, ls)) j++;
			if (j == nP && R[i].e >= 0) snprintf(P[nP++], 64, "%.*s", ls, R[i].spell + lp);
		}
		letters(ls ? seq : lp ? (char[]) { dg(py[lp - 1]), 0 } : "", 0);
	} else {
		Seg g[64];
		int ng = 0, full, s = 0, k = 0;
		char dl[64] = "";
		for (char *sv, *p = strtok_r(py, "'", &sv); p && ng < 60; p = strtok_r(NULL, "'", &sv)) {
			snprintf(g[ng].s, 8, "%s", p);
			g[ng].len = strlen(g[ng].s), g[ng].inc = !insyl(p, g[ng].len, 1), ng++;
		}
		qpy(g, ng, seq);
		if (nR && R->full) snprintf(split, sizeof split, "%s", R->spell);
		else {
			if (nR) mpy(E[R->e].code, g, ng, seq, sp, &full, &s, &k);
			snprintf(split, sizeof split, "%s", nR ? R->spell : "");
			for (int i = s; i < ng; i++) snprintf(split + strlen(split), sizeof split - strlen(split), *split ? "'%s" : "%s", g[i].s);
			spell9(seq + k, split);
		}
		if (!nR) {
			int n = 0;
			for (char *p = split; *p; p++)
				if (*p != '\'') sp[n++] = *p;
			sp[n] = 0;
			addres(-1, 1, 1, split, sp);
		}
		for (int i = 0; !ls && ng && g[ng - 1].s[i]; i++) dl[i] = dg(g[ng - 1].s[i]);
		parse9(ls ? seq : dl);
	}
	a = jarr(env, 1);
	free(py), free(seq);
	UNLOCK;
	return a;
}

FN(jstring, GetCandSplit)(JNIEnv *env, jobject o) {
	char *s;
	LOCK;
	s = strdup(split);
	UNLOCK;
	return retstr(env, s);
}

FN(jobjectArray, GetFirst9GPyParse)(JNIEnv *env, jobject o) {
	jobjectArray a;
	LOCK;
	a = jarr(env, 0);
	UNLOCK;
	return a;
}

/* The spelling that a candidate of the last list consumed; else the word's own spelling. */
FN(jstring, GetSelectCandPinYin)(JNIEnv *env, jobject o, jstring cand) {
	char *w = gs(env, cand), *s;
	Res *r;
	int e;
	LOCK;
	r = findres(w);
	s = conv(w, 0);
	e = bestword(s);
	free(s);
	s = strdup(r ? r->spell : e >= 0 ? E[e].code : "");
	UNLOCK;
	free(w);
	return retstr(env, s);
}

/* Learns a pick; after the last piece of a composition that took several picks, the whole
 * phrase becomes a user word. Returns whether the pick consumed all the input. */
FN(jboolean, SelectCand)(JNIEnv *env, jobject o, jstring jw, jobjectArray prev, jstring jsp) {
	char *w = gs(env, jw), *s;
	int np = prev ? (*env)->GetArrayLength(env, prev) : 0, full = 1, e;
	Res *r;
	LOCK;
	r = findres(w);
	s = conv(w, 0);
	e = r ? r->e : bestword(s);
	full = r ? r->full : 1;
	free(s), free(w);
	if (!np) *pw = *pc = 0, npick = 0;
	if (e >= 0 && (mode == 1 || mode == 2) && r && strlen(pw) + strlen(E[e].word) < 500 && strlen(pc) + strlen(E[e].code) < 500) {
		snprintf(pc + strlen(pc), 512 - strlen(pc), *pc ? "'%s" : "%s", E[e].code);
		strcat(pw, E[e].word);
		npick++;
	} else npick = -100;
	if (e >= 0) E[e].boost += LEARN;
	if (full && np > 0 && npick == np + 1) add('p', pc, pw, LEARN, USER);
	if (e >= 0) save(userDir, "user.txt", USER);
	UNLOCK;
	return full;
}

/* A cloud or phrase-group word under its spelling (key) becomes a user word. */
FN(void, SelectCloudCand)(JNIEnv *env, jobject o, jstring key, jstring cand) {
	char *k = gs(env, key), *w = gs(env, cand), *s, code[256];
	Seg g[64];
	int e;
	LOCK;
	join(g, splitpy(k, g), code, sizeof code);
	s = conv(w, 0);
	e = *code && *s ? find('p', code, s) : -1;
	if (e >= 0) E[e].boost += LEARN;
	else if (*code && *s) add('p', code, s, LEARN, USER);
	save(userDir, "user.txt", USER);
	free(k), free(w), free(s);
	UNLOCK;
}

FN(jboolean, IsUserMakeWord)(JNIEnv *env, jobject o, jstring word) {
	char *w = gs(env, word), *s;
	int yes = 0;
	LOCK;
	s = conv(w, 0);
	for (int i = 0; i < nE && !yes; i++) yes = E[i].src == USER && !strcmp(E[i].word, s);
	free(w), free(s);
	UNLOCK;
	return yes;
}

/* Next words for committed text: continuations of lexicon words that begin with its last
 * characters (its last word and a space in English). */
FN(jobjectArray, GetThinkVectorCandNode)(JNIEnv *env, jobject o, jstring text) {
	char *t = gs(env, text), *s;
	int n = 0, at[4];
	jobjectArray a;
	LOCK;
	clearres();
	s = conv(t, 0);
	if (mode == 5 || mode == 6) {
		char *b = s + strlen(s), key[256];
		while (b > s && isalpha((unsigned char) b[-1])) b--;
		snprintf(key, sizeof key, "%s ", b);
		for (int i = 0; i < nE && *b; i++)
			if (E[i].kind == 'e' && !strncasecmp(E[i].word, key, strlen(key)) && E[i].word[strlen(key)])
				addres(i, 1, 1, "", E[i].word + strlen(key));
	} else {
		for (char *p = s; *p; p += u8(*p), n++) at[n % 4] = p - s;
		for (int l = n < 4 ? n : 4; l >= 1; l--) {
			const char *suf = s + at[(n - l) % 4];
			int sl = strlen(suf);
			for (int i = 0; i < nE; i++) {
				const char *c = E[i].code, *w = E[i].word + sl;
				int k = 0, syl = 1;
				if (E[i].kind != 'p' || strncmp(E[i].word, suf, sl) || !*w) continue;
				for (const char *p = w; *p; p += u8(*p)) k++;
				for (const char *p = c; *p; p++) syl += *p == '\'';
				for (int m = syl - k; m > 0 && c; m--) c = strchr(c, '\'') ? strchr(c, '\'') + 1 : NULL;
				addres(i, l, 1, syl >= k && c ? c : "", w);
			}
		}
	}
	finish();
	a = jarr(env, 1);
	free(t), free(s);
	UNLOCK;
	return a;
}

FN(jstring, ComplexFontToSimplie)(JNIEnv *env, jobject o, jstring in) {
	char *s = gs(env, in), *r;
	LOCK;
	r = conv(s, charset == 2);
	UNLOCK;
	free(s);
	return retstr(env, r);
}

/* Contact names become words: Chinese ones spelt by their characters' readings, others as English. */
FN(void, DoImportPhoneBook)(JNIEnv *env, jobject o, jobjectArray names) {
	int n = names ? (*env)->GetArrayLength(env, names) : 0;
	LOCK;
	for (int i = 0; i < n; i++) {
		char *s = gsa(env, names, i), code[256] = "", *p;
		int ascii = 1, ok = 1;
		for (p = s; *p; p++) ascii &= (unsigned char) *p < 0x80;
		if (ascii) {
			lettersof(s, code, sizeof code);
			if (*code) add('e', code, s, 300, CONTACT);
		} else {
			for (p = s; *p && ok; p += u8(*p)) {
				int b = -1;
				for (int j = 0; j < nE; j++)
					if (E[j].kind == 'p' && !strchr(E[j].code, '\'') && (int) strlen(E[j].word) == u8(*p)
							&& !strncmp(E[j].word, p, u8(*p)) && score(j) > score(b)) b = j;
				ok = b >= 0 && strlen(code) + strlen(E[b].code) < 250;
				if (ok) snprintf(code + strlen(code), sizeof code - strlen(code), *code ? "'%s" : "%s", E[b].code);
			}
			if (ok && *code) add('p', code, s, 300, CONTACT);
		}
		free(s);
	}
	save(userDir, "contacts.txt", CONTACT);
	UNLOCK;
}

FN(void, ClearPhoneBook)(JNIEnv *env, jobject o) {
	int n = 0;
	LOCK;
	clearres();
	for (int i = 0; i < nE; i++)
		if (E[i].src == CONTACT) free(E[i].code), free(E[i].word);
		else E[n++] = E[i];
	nE = n;
	save(userDir, "contacts.txt", CONTACT);
	UNLOCK;
}

/* Merges the user lexicon files of pcDir and mobDir into the user data and exports it to mobDir. */
FN(void, SyncUserData)(JNIEnv *env, jobject o, jstring pc, jstring mob) {
	char *p = gs(env, pc), *m = gs(env, mob);
	LOCK;
	clearres();
	each(*p ? p : NULL, "", USER);
	each(*m ? m : NULL, "", USER);
	save(userDir, "user.txt", USER);
	mkdir(m, 0777);
	if (*m) save(m, "user.txt", USER);
	free(p), free(m);
	UNLOCK;
}
