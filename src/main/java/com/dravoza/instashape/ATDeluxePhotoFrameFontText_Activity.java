package com.dravoza.instashape;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.dravoza.adapter.FontsAdapter;
import com.dravoza.adapter.RecyclerColor_Adapter;
import com.dravoza.adapter.RecyclerViewItemClickListener;
import com.dravoza.keyboard.KeyboardButton;
import com.dravoza.keyboard.RepeatListener;
import com.dravoza.online.JSONParser;
import com.dravoza.utils.ColorPicker;
import com.dravoza.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so one instance acts as click handler for the key buttons,
 * item listener for both the font and color adapters, and the touch and focus listener that
 * applyKeyboardMode attaches to textInput.
 */
public class ATDeluxePhotoFrameFontText_Activity extends Activity implements RecyclerViewItemClickListener,
		View.OnClickListener, OnFocusChangeListener, OnTouchListener {
	private SeekBar sizeSeek;
	/**
	 * Tool panels; each toolbar tab handler in setupClickListeners makes one of these visible and
	 * hides the others.
	 */
	private LinearLayout fontsLayout, sizeLayout, colorLayout, shadowLayout, fontEffectLayout;
	/**
	 * Typeface last applied to textInput, written by every font and style handler and by the
	 * download path, and reapplied by onCreate; being static, it outlives this activity.
	 */
	public static Typeface currentTypeface;
	public static String fontText;
	private ImageView noStyleButton, boldStyleButton, italicStyleButton, boldItalicStyleButton, fontImage1, fontImage2,
			fontImage3, fontImage4, fontImage5, fontImage6, fontStyleButton, colorButton, shadowColorButton,
			boldButton ;
	
	private ProgressDialog loadingDialog;
	private RecyclerView fontsRecycler, shadowColorRecycler;
	private RecyclerView colorRecycler;
	RecyclerColor_Adapter colorAdapter;
	FontsAdapter fontsAdapter;
	private ImageButton colorImage1Button, colorImage2Button;

	private TextView colorLabel1, colorLabel2, checkMark1, checkMark2;
	private ImageView backImage, micImage, keyChangeImage, cancelImage, correctImage;
	/**
	 * Static handle to the editor; being static, it points at the view of the most recently
	 * created instance.
	 */
	public static EditText textInput;
	private SeekBar shadowUpSeek, shadowDownSeek, opacitySeek, shadowRadiusSeek;
	/**
	 * Gradient toggle; its checked state decides in onItemClick whether a palette tap edits the
	 * gradient ends or the plain text and shadow colors.
	 */
	public static CheckBox multicolorCheck;
	/**
	 * Set true by the shadow tab and false by the color tab; both tabs share colorAdapter, so this
	 * flag alone decides whether a palette tap changes shadowColor or the text colors.
	 */
	public static boolean isShadowColorMode;
	public static ArrayList<String> fontNames = new ArrayList<>();
	/**
	 * Thumbnail URLs from the last font-list response, index-aligned with fontUrls; FontsAdapter
	 * is built from this list, so an adapter position is also an index into fontUrls.
	 */
	public static ArrayList<String> thumbUrls = new ArrayList<>();
	/**
	 * Static so the static disableKeyboard can reach them; showKeyboard, disableKeyboard and the
	 * editor tap listener always change both containers together.
	 */
	private static RelativeLayout keyboardLayout, keyboardContainer;
	/**
	 * Styling state kept in statics: shadowColor, shadowDx, shadowDy and shadowRadius mirror the
	 * EditText's shadow layer through setShadowOffset and setShadowRadius. gradientColorStart
	 * doubles as the plain text color, and textSize holds the last size bar value in scaled
	 * pixels.
	 */
	public static int shadowColor = Color.GRAY, gradientColorStart = Color.BLACK, gradientColorEnd = Color.BLACK,
			textSize = 0,
			shadowDx = 0, shadowRadius = 1, shadowDy = 0;
	/**
	 * Opacity from 0 to 255, the raw opacity bar value; it becomes view alpha by dividing by 255f.
	 */
	public static int textAlpha = 255;
	Spinner languageSpinner;
	public static String[] sampleTexts = { "Abc", "Abc", "Abc", "Abc", "Abc", "Abc" };
	/**
	 * 1 while the in-app keyboard is shown, 0 once hidden; onBackPressed reads it so the first
	 * Back press hides the keys. Being static, the value carries over to the next instance.
	 */
	static int keyboardState = 1;
	/**
	 * Text from the voice screen; this class only reads it, in onActivityResult, so it must be set
	 * before that screen returns RESULT_OK.
	 */
	public static String pendingText = "";

	// Downloaded fonts
	String downloadedFontPath;
	/**
	 * Width in pixels of one standard key, recomputed as screenWidth / 10 - 10 by each layout
	 * method and reused by setKeyLayout for its wider variants.
	 */
	private int buttonWidth;
	/**
	 * Endpoint and POST parameters for the font-list request in requestFonts; the two parameters
	 * go through JSONParser.putParams.
	 */
	private String serverUrl = "http://fonts-api.example/webservice/webservice.php";
	private String formatParam = "json";
	private String fontRequestBody = "{\"name\":\"fonts\"}";
	/**
	 * Filled together by FontListHandler.onSuccess, one entry per font in response order, so index
	 * i names the same font in each list.
	 */
	ArrayList<String> fontUrls = new ArrayList<String>();
	ArrayList<String> fontTitles = new ArrayList<String>();
	/**
	 * Selection marks for the font strip with inverted sense: true means not selected, and the one
	 * selected position holds false, as onItemClick sets it.
	 */
	List<Boolean> fontChecked = new ArrayList<>();
	ArrayList<String> fontFileNames = new ArrayList<String>();
	/**
	 * Sum of the reported content lengths for the current download batch, reset at the start of
	 * each doInBackground and used as the percentage denominator.
	 */
	int totalBytes = 0;
	int selectedFontPosition = 0;

	// Speech Recognition
	protected static final int voiceRequestCode = 1;
	/**
	 * Sent to the voice screen as the SpeechLng extra; nothing in this class changes it.
	 */
	String speechLanguage = "en-US";

	// Keyboard
	private int screenWidth;
	private int keyGap;
	/**
	 * Labels for the mode key. symbolLabel is shown while letters are up, so the key offers
	 * symbols. numLabel is shown and also stored as the key's tag in symbol mode, which is how
	 * onClick knows to switch back. Each language case in the spinner listener replaces both.
	 */
	String numLabel = "ABC";
	String symbolLabel = "12#";
	private boolean englishSelected = true;

	/**
	 * Key tables: entry i is the text shown on and inserted by keyButtons[i], whatever letter its
	 * view id names; index 19, for example, is the view xS1. Most tables have 28 entries, covering
	 * indices 0 to 27. Entries are inserted verbatim, so a space inside an entry goes into the
	 * text too. These three fields start as this layout and are reassigned by the spinner
	 * listener.
	 */
	private String[] lowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j",
			"k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] upperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J",
			"K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] symbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "^", "/", "\u00b0", "\u00a7", "!",
			"*", "#", "$", "%", "_", "(", ")", "'", "?", "\"", "&", "&", "?" };

	private String[] amharicLowerKeys = { "\u1245", "\u12c9", "\u12a5", "\u122d", "\u1275", "\u12ed", "\u12a1",
			"\u12a2", "\u12a6", "\u1355", "\u12a0", "\u1235", "\u12f5", "\u134d", "\u130d", "\u1205", "\u1305",
			"\u12ad", "\u120d", "\u12dd", "\u1285", "\u127d", "\u126d", "\u1264", "\u1295", "\u121d", "\u1363",
			"\u1364" };

	private String[] amharicUpperKeys = { "Q", "W", "o", "\u122d", "\u1325", "\u12ed", "\u12d1", "\u12d2", "\u12d6",
			"\u1335", "\u12d3", "\u133d", "\u12fd", "\u134d", "\u131d", "\u1215", "\u1305", "\u12bd", "\u120d",
			"\u12e5", "\u1285", "\u132d", "\u126d", "\u1265", "\u129d", "\u121d", "\u1368", "\u1362" };

	private String[] amharicSymbolKeys = { "\u1369", "\u136a", "\u136b", "\u136c", "\u136d", "\u136e", "\u136f",
			"\u1370", "\u1371", "\u1372", "\u1367", "\u1366", "\u1365", "\u1363", "\u1361", "$", "%", ".", "/", "?",
			"(", ")", "{", "}", "+", "\"", "\u00ab", "\u00bb" };

	private String[] arabicLowerKeys = { "\u0636", "\u0635", "\u062b", "\u0642", " \u0641", "\u063a", "\u0639",
			"\u0647", "\u062e", "\u062d", "\u062c", "\u0634", "\u0633", "\u064a", "\u0628", "\u0644", "\u0627",
			"\u062a", "\u0646", "\u0645", "\u0643", "\u0637", "\u0626", "\u0621", "\u0624", "\u0631", "@", "." };

	private String[] arabicUpperKeys = { "\u064e", "\u064b", "\u064f", "\u064c", "\ufef9", "\u0625", ",", "\u2019",
			".", "\u061b", "|", "\u0650 ", "\u064d ", "\u0644\u0623", "\u0623", "\u0644\u0627", "\u0649", "\u0629",
			"\u0648", "\u0632", " \u0638", "\u0652 ", "\u0644\u0622", " \u0622", "\u2018", ",", ".", "\u061f" };

	private String[] arabicSymbolKeys = { "\u0661", "\u0662", "\u0663", "\u0664", "\u0665", "\u0666", "\u0667",
			"\u0668", "\u0669", "\u0660", "-", "= ", "!", "@", "#", "$", "%", "^", "&", "*", ")", "(", "_", "+", "[",
			"]", "*", ";" };

	private String[] armenianLowerKeys = { "q", "\u0582", "\u0565", "\u0580", "\u057f", "\u0575", "\u0582", "\u056b",
			"\u0578", "\u057a", "\u0561", "\u057d", "\u0564", "\u0586", "\u0563", "\u0570", "\u0571", "\u056f",
			"\u056c", "\u0566", "\u056d", "\u056e", "\u057e", "\u0562", "\u0576", "\u0574", "@", "." };

	private String[] armenianUpperKeys = { "Q", "\u0552", "\u0535", "\u0550", "\u054f", "\u0545", "\u0552", "\u053b",
			"\u0548", "\u054a", "\u0531", "\u054d", "\u0534", "\u0556", "\u0533", "\u0540", "\u0541", "\u053f",
			"\u053c", "\u0536", "\u053d", "\u053e", "\u054e", "\u0532", "\u0546", "\u0544", ",", "-" };

	private String[] armenianSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/", "\u0559", "\u055a",
			"\"", "#", "\u055c", "\u055e", "\u055d", "(", ")", "'", "?", "\u055f", "[", ";", "\u0589", "=", "]" };

	private String[] banglaLowerKeys = { "\u09cc", "\u09c8", "\u09be", "\u09c0", "\u09c2", "\u09ac", "\u09b9",
			"\u0997", "\u09a6", "\u099c", "\u09a1", "\u09bc", "\u09cb", "\u09c7", "\u09cd", "\u09bf", "\u09c1",
			"\u09aa", "\u09b0", "\u0995", "\u09a4", "\u099a", "\u099f", "\u0982", "\u09ae ", "\u09a8", ",", "." };

	private String[] banglaUpperKeys = { "\u0994", "\u0990", "\u0986", "\u0988", "\u098a", "\u09ad", "\u0999",
			"\u0998", "\u09a7", "\u099d", "\u09a2", "\u099e", "|", "\u0993", "\u098f", "\u0985", "\u0987", "\u0989",
			"\u09ab", "\u0996", "\u09a5", "\u099b", "\u09a0", "|", "\u0981", "\u09a3", "\u09b6", " \u09b7" };

	private String[] banglaSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u09af", "\u09c3",
			"\u09ac", "\u09b2", "\u09b8", "\u09df", "`", "%", "@", "/", "?", "(", " )", "\u0983", "\u098b ", "\\", "$",
			"!" };

	private String[] bulgarianLowerKeys = { "\u0443", "\u0435", "\u0438", "\u0448", "\u0449", "\u043a", "\u0441",
			"\u0434", "\u0437", "\u0446", "\u044c", "\u044f", "\u0430", "\u043e", "\u0436", "\u0433", "\u0442",
			"\u043f", "\u043d", "\u0432", "\u043c", "\u0447", "\u044e", "\u0439", "\u044a", "\u044d", "\u0444",
			"\u0445" };

	private String[] bulgarianUpperKeys = { "\u044b", "\u0423", "\u0415", "\u0418", "\u0428", "\u0429", "\u041a",
			"\u0421", "\u0414", "\u0417", "\u0426", "\u042c", "\u042f", "\u0410", "\u041e", "\u0416", "\u0413",
			"\u0422", "\u041f", "\u041d", "\u0412", "\u041c", "\u0427", "\u042e", "\u0419", "\u042a", "\u042d",
			"\u0424" };

	private String[] bulgarianSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u0425", "\u041f",
			"\u0420", "\u041b", "\u0411", "\u043f", "\u0440", "\u043b", "\u0431", "\u2116", "\u0406", "V", "#", ";",
			"$", "\"", "@", "." };

	private String[] burmeseLowerKeys = { "\u1006", "\u101d", "\u1027", "\u101b", "\u1010", "\u101a", "\u1025",
			"\u1023", "\u1029", "\u1015", "\u1021", "\u101e", "\u1012", "\u1016", "\u1002", "\u101f", "\u1007",
			"\u1000", "\u101c", " \u1007", "\u101c", "\u1005", "\u100a", "\u1017", "\u1014", "\u1019", "\u1038",
			"\u104a" };

	private String[] burmeseUpperKeys = { "\u1008", "\u101d", "\u1023", "\u104e", "\u100b", "\u104c", "\u1026",
			"\u1024", "\u102a", "\u100f", "\u1021", "\u103f", "\u100d", "\u1002", "\u1004", "\u1038", "\u1009",
			"\u1007", "\u1020", "\u1009", "\u1020", "\u101a", "\u1009", "\u1026", "\u100f", "\u1036", "\u103a",
			"\u1032" };

	private String[] burmeseSymbolKeys = { "\u1040", "\u1041", "\u1042", "\u1043", "\u1044", "\u1045", "\u1046",
			"\u1047", "\u1048", "\u1049", "\u1050", "\u102b", "\u102c", "\u100e", "\u100d", "\u1052", "\u100b",
			"\u1053", "\u1054", "\u1055", "\u101b", "\u1030", "\u102f", "\u102e", " \u102d", "\u1032" };

	private String[] chineseLowerKeys = { "\u624b", "\u7530", "\u6c34", "\u53e3", "\u5eff", "\u535c", "\u5c71",
			"\u6208", "\u4eba", "\u5fc3", "\u3001", "\u65e5", "\u5c38", "\u6728", "\u706b", "\u571f", "\u7af9",
			"\u5341", "\u5927", "\u4e2d", "\uff3a", "\u96e3", "\u91d1", "\u5973", "\u6708", "\u5f13", "\uff3b",
			"\uff3d" };

	private String[] chineseUpperKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "\u300a", "\u300b" };

	private String[] chineseSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "`", "\u4e00", "\uff0c",
			"\u25c2", "\u25b8", "\uff5e", "\uff01", "\u00b7", "\u3008", "\uffe5", " \u3009", "\u300e", "\u300f",
			"\uff1f", "\"", "\u3002", "\u300c", "\u300d" };

	private String[] dutchLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] dutchUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] dutchSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "^", "/", "\u00b0", "\u00a7",
			"!", "*", "#", "$", "%", "_", "(", ")", "'", "?", "\"", "&", "&", "?" };

	private String[] englishLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] englishUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] englishSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "^", "/", "\u00b0",
			"\u00a7", "!", "*", "#", "$", "%", "_", "(", ")", "'", "?", "\"", "&", "&", "?" };

	private String[] filipinoLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] filipinoUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] filipinoSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/", "~", "!", "\"", "#", "$",
			"&", "_", "(", ")", "'", "?", "\u00b4", "[", ";", ":", "=", "]" };

	private String[] finnishLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] finnishUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] finnishSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/", "~", "!", "\"", "#", "(",
			")", "$", "&", "_", "'", "?", "\u00b4", "[", "]", ":", "=", ";" };

	private String[] frenchLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] frenchUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] frenchSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u00e2", "\u00ea", "\u00eb",
			"\u00e9", "\u0153", "\u00ee", "\u00f4", "\u00f9", "\u00fc", "\u00ff", "/", "?", "&", ";", "=", "!", "\"",
			"#" };

	private String[] germanLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] germanUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] germanSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "^", "/", "\u00b0",
			"\u00a7", "!", "*", "#", "$", "%", "_", "(", ")", "'", "?", "\"", "&", "&", "?" };

	/**
	 * This table and the other 32-entry ones (the Hindi, Marathi and Telugu tables) also fill
	 * indices 28 to 31; their spinner cases call setKeyLayout(false), which makes those four
	 * buttons visible.
	 */
	private String[] gujaratiLowerKeys = { "\u0aaa", "\u0aab", "\u0aac", "\u0aad", "\u0aae", "\u0aaf", "\u0ab0",
			"\u0ab2", "\u0ab3", "\u0ab5", "\u0ab6", "\u0ab7", "\u0ab8", "\u0ab9", "\u0a95\u0acd\u0ab7",
			"\u0aa4\u0acd\u0ab0", "\u0a9c\u0acd\u0a9e", "\u0ab6\u0acd\u0ab0", "\u0acd", "\u0abc", "\u0abe", "\u0ac0",
			"\u0ac2", "\u0ac8", "\u0acb", "\u0ac3", "\u0a82", "\u0abf", "\u0ac1", "\u0acc", "\u0ac7", "-" };

	private String[] gujaratiUpperKeys = { "\u0a95", "\u0a96", "\u0a97", "\u0a98", "\u0a99", "\u0a9a", "\u0a9b",
			"\u0a9c", "\u0a9d", "\u0a9e", "\u0a9f", "\u0aa0", "\u0aa1", "\u0aa2", "\u0aa3", "\u0aa4", "\u0aa5",
			"\u0aa6", "\u0aa7", "\u0aa8", "\u0a85", "\u0a87", "\u0a89", "\u0a8a", "\u0a86", "\u0a93", "\u0a94 ",
			"\u0a91", "\u0aaf\u0abc", "\u0a8b", ":", "." };

	private String[] gujaratiSymbolKeys = { "\u0ae7", "\u0ae8", "\u0ae9", "\u0aea", "\u0aeb", "\u0aec", "\u0aed",
			"\u0aee", "\u0aef", "\u0ae6", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "\"",
			"_", "=", "]", "[", "<", ">", "|" };

	private String[] hebrewLowerKeys = { "\u05e5", "\u05ea", "\u05e6", "\u05de", "\u05e0", "\u05d4", "\u05d1",
			"\u05e1", "\u05d6", "\u05e8\u05bc", "\u05e3", "\u05da", "\u05dc", "\u05d7", "\u05d9", "\u05e2", "\u05db",
			"\u05d2", "\u05d3", "\u05e9", "\u05e8", "\u05e7", "\u05e4", "\u05dd", "\u05df", "\u05d5", "\u05d8",
			"\u05d0" };

	private String[] hebrewUpperKeys = { "\u05e7\u05bc", "\u05e8\u05bc", "\u05d0\u05bc", "\u05d8\u05bc",
			"\u05d5\u05bc", "\u05df\u05bc\u05bc", "\u05e4\u05bc", "`", "\u05e9\u05bc", "\u05d3\u05bc", "\u05d2\u05bc",
			"\u05db\u05bc\u05f3", "\u05d9\u05bc", "\u05d6\u05bc\u05e1\u05bc", ":", "\u05da\u05bc", "\u05dc\u05bc",
			"\u05d1\u05bc", "\u05d4\u05bc", "\u05e0\u05bc", "\u05de\u05bc", "\u05e6\u05bc", "\u05ea\u05bc", "\u05c6",
			"}", "|", "<", ">" };

	private String[] hebrewSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ";", "-", "=", "~", "!", "@",
			"#", "$", "%", "^", "&", "*", ")", "(", "_", "+", "?", "!" };

	private String[] hindiUpperKeys = { "\u092a", "\u092b", "\u092c", "\u092d", "\u092e", "\u092f", "\u0930",
			"\u0932", "\u0933", "\u0935", "\u0936", "\u0937", "\u0938", "\u0939", "\u0915\u094d\u0937",
			"\u0924\u094d\u0930", "\u091c\u094d\u091e", "\u0936\u094d\u0930", "\u093c", "\u094d", "\u093e", "\u0940",
			"\u0942", "\u0948", "\u094c", "\u0943", "\u0902", "\u093f", "\u0941", "\u0949", "\u0947", "-" };

	private String[] hindiLowerKeys = { "\u0915", "\u0916", "\u0917", "\u0918", "\u0919", "\u091a", "\u091b",
			"\u091c", "\u091d", "\u091f", "\u091e", "\u0920", "\u0921", "\u0922", "\u0923", "\u0924", "\u0925",
			"\u0926", "\u0927", "\u0928", "\u0905", "\u0907", "\u0909", "\u090a", "\u0906", "\u0913", "\u0914",
			"\u0911", "\u092f\u093c", "\u090b", ":", "." };

	private String[] hindiSymbolKeys = { "\u0967", "\u0968", "\u0969", "\u096a", "\u096b", "\u096c", "\u096d",
			"\u096e", "\u096f", "\u0966", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "\"",
			"_", "=", "]", "[", "<", ">", "|" };

	private String[] indonesianLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] indonesianUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] indonesianSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/", "~", "!", "\"", "#",
			"$", "&", "_", "(", ")", "'", "?", "\u00b4", "[", ";", ":", "=", "]" };

	private String[] japaneseLowerKeys = { "\u30bf", "\u30c6", "\u30a4", "\u30b9", "\u30ab", "\u30f3", "\u30ca",
			"\u30cb", "\u30e9", "\u30bb", "\u309b", "\u309c", "\u30e0", "\u30c1", "\u30c8", "\u30b7", "\u30cf",
			"\u30ad", "\u30af", "\u30de", "\u30ce", "\u30ea", "\u30ec", "\u30b1", "\u30c4", "\u30b5", "\u30bd",
			"\u30d2" };

	/**
	 * Only 13 entries, so in upper mode just keyButtons[0] to [12] are relabeled and retagged; the
	 * other buttons keep the text and tags they had before.
	 */
	private String[] japaneseUpperKeys = { "\u30a3", "\u300c", "\u300d", "\uff82", "\u3001", "\u3002", "\u30fb",
			"\u30b3", "\u30df", "\u30e2", "\u30cd", "\u30eb", "\u30e1" };

	private String[] japaneseSymbolKeys = { "\u30ed", "\u30cc", "\u30d5", "\u30a2", "\u30a6", "\u30a8", "\u30aa",
			"\u30e4", "\u30e6", "\u30e8", "\u30ef", "\u30db", "\u30d8", "\u30a1", "\u30a5", "\u30a7", "\u30a9",
			"\u30e3", "\u30e5", "\u30e7", "\u30f2", "\u30fc", "#", ";", "?", "$", "@", "." };

	private String[] kannadaLowerKeys = { "\u0c9f", "\u0ca1", "\u0c8e", "\u0cb0", "\u0ca4", "\u0caf", "\u0c89",
			"\u0c87", "\u0c92", "\u0caa", "\u0c85", "\u0cb8", "\u0ca6", "\u0ccd", "\u0c97", "\u0cb9", "\u0c9c",
			"\u0c95", "\u0cb2", "\u0ca3", "\u0cb7", "\u0c9a", "\u0cb5", "\u0cac", "\u0ca8", "\u0cae", "@", "." };

	private String[] kannadaUpperKeys = { "\u0ca0", "\u0ca2", "\u0c8f", "\u0c8b", "\u0ca5", "\u0c90", "\u0c8a",
			"\u0c88", "\u0c93", "\u0cab", "\u0c86", "\u0cb6", "\u0ca7", "\u0ccd", "\u0c98", "\u0c83", "\u0c9d",
			"\u0c96", "\u0cb3", "\u0c9e", "\u0cbc", "\u0c9b", "\u0c94", "\u0cad", "\u0c99", "\u0c82", ",", "-" };

	private String[] kannadaSymbolKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "/", "~", "!", "\"", "#", "$",
			"&", "_", "(", ")", "'", "?", "\u00b4", "[", ";", ":", "=", "]" };

	private String[] khmerLowerKeys = { "\u1786", "\u17b9", "\u17c1", "\u179a", "\u178f", "\u1799", "\u17bb",
			"\u17b7", "\u17c4", "\u1795", "\u17c0", "\u17a8", "\u17b6", "\u179f", "\u178a", "\u1790", "\u1784",
			"\u17a0", "\u17d2", "\u1780", "\u179b", "\u17be", "\u17cb", "\u178b", "\u1781", "\u1785", "\u179c",
			"\u1794" };

	private String[] khmerUpperKeys = { "\u1788", "\u17ba", "\u17c2", "\u17ac", "\u1791", "\u17bd", "\u17bc",
			"\u17b8", "\u17c5", "\u1797", "\u17bf", "\u17a7", "\u17ad", "\u17b6\u17c6", "\u17c3", "\u178c", "\u1792",
			"\u17a3", "\u17c7", "\u1789", "\u1782", "\u17a1", "\u17c4\u17c8", "\u17c9", "\u178d", "\u1783", "\u1787",
			"\u17c1\u17c7" };

	private String[] khmerSymbolKeys = { "\u00ab", "\u17e1", "\u17e2", "\u17e3", "\u17e4", "\u17e5", "\u17e6",
			"\u17e7", "\u17e8", "\u17e9", "\u17e0", "\u1782", "\u1792", "\u17ca", "\u1784", "\u17c6\u17bb", "\u17db",
			"\u1796", "\u178e", "\u17c6", "\u17bb\u17c7", "\u17d5", "?", "\u17bf", "\u17aa", "\u1793" };

	private String[] koreanLowerKeys = { "\u3142", "\u3148", "\u3137", "\u3131", "\uc1fc", "\u3155", "\u3151",
			"\u3150", "\u3154", "\u3141", "\u3134", "\u3147", "\u3139", "\ud638", "\u3153", "\u314f", "\u3163",
			"\u314b", "\u314c", "\u314a", "\ud4e8", "\u315c", "\u3142", "\uc34c", "\u3156", "\u3161", "." };

	/**
	 * Only 15 entries, and the lower table above has 27; as with the other short tables, buttons
	 * past a table's end keep their earlier text and tags.
	 */
	private String[] koreanUpperKeys = { "\u3143", "\u3149", "\u3138", "\u3132", "\uc34c", "\u3156", "\ud4e8",
			"\u315c", "{", "}", "|", ":", "\"", "<", ">" };

	private String[] koreanSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "`", "-", "=", "~", "!", "@",
			"#", "$", "%", "^", "&", "*", "(", ")", "_", "?", "&", ":" };

	private String[] marathiUpperKeys = { "\u092a", "\u092b", "\u092c", "\u092d", "\u092e", "\u092f", "\u0930",
			"\u0932", "\u0933", "\u0935", "\u0936", "\u0937", "\u0938", "\u0939", "\u0915\u094d\u0937",
			"\u0924\u094d\u0930", "\u091c\u094d\u091e", "\u0936\u094d\u0930", "\u093c", "\u094d", "\u093e", "\u0940",
			"\u0942", "\u0948", "\u094c", "\u0943", "\u0902", "\u093f", "\u0941", "\u0949", "\u0947", "-" };

	private String[] marathiLowerKeys = { "\u0915", "\u0916", "\u0917", "\u0918", "\u0919", "\u091a", "\u091b",
			"\u091c", "\u091d", "\u091f", "\u091e", "\u0920", "\u0921", "\u0922", "\u0923", "\u0924", "\u0925",
			"\u0926", "\u0927", "\u0928", "\u0905", "\u0907", "\u0909", "\u090a", "\u0906", "\u0913", "\u0914",
			"\u0911", "\u092f\u093c", "\u090b", ":", "." };

	private String[] marathiSymbolKeys = { "\u0967", "\u0968", "\u0969", "\u096a", "\u096b", "\u096c", "\u096d",
			"\u096e", "\u096f", "\u0966", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "\"",
			"_", "=", "]", "[", "<", ">", "|" };

	private String[] nepaliLowerKeys = { "\u091f", "\u094c", "\u0947", "\u0930", "\u0924", "\u092f", "\u0941",
			"\u093f", "\u094b", "\u092a", "\u0907", "\u090f", "\u092e", "\u093e", "\u0938", "\u0926", "\u0909",
			"\u0917", "\u0939", "\u091c", "\u0915", "\u0932", "\u092c", "\u0928", "\u0937", "\u0921", "\u091a",
			"\u0935" };

	private String[] nepaliUpperKeys = { "\u0920", "\u0914", "\u0948", "\u0943", "\u0925", "\u091e", "\u0942",
			"\u0940", "\u0913", "\u092b", "\u0908", "\u0910", "\u0906", "\u0936", "\u0927", "\u090a", "\u0918",
			"\u0905", "\u091d", "\u0916", "\u0965", "\u094d", "\u0902", "\u0919", "\u090b", "\u0922", "\u091b",
			"\u0901" };

	private String[] nepaliSymbolKeys = { "\u0966", "\u0967", "\u0968", "\u0969", "\u096a", "\u096b", "\u096c",
			"\u096d", "\u096e", "\u096f", "\u093c", "-", "\u093d", "!", "@", "#", "\u0930\u0941", ";", "%", "|", "&",
			"*", "(", ")", "\"", "_", "@", "." };

	private String[] persianLowerKeys = { "\u0636", "\u0635", "\u062b", "\u0642", "\u0641", "\u063a", "\u0639",
			"\u0647", "\u062e", "\u062d", "\u062c", "\u0686", "\ufdfc", "\u0634", "\u0633", "\u06cc", "\u0628",
			"\u0644", "\u0627", " \u062a", "\u0646", "\u0645", "\u06a9", "\u06af", "\u0638", "\u0637", "\u0632",
			"\u0631" };

	private String[] persianUpperKeys = { "\u0630", "\u062f", "\u067e", "\u0648", "\u064a", "\u0625", "\u0623",
			"\u0622", "\u0643", "\u0624", "\u0654", "\u0621", "\u061f", "\u0624", "\u064f", ".", "/", "{ ", "}",
			"\u0629", "\u00ab", "\u00bb", ":", "\u061b", " \u0653 ", "\\", "\u0698", " \u0670 " };

	private String[] persianSymbolKeys = { "\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6",
			"\u06f7", "\u06f8", "\u06f9", "-", "=", "~", "!", "\u066b", "\u060d", "|", "\u066a ", "\u00d7",
			" \u066d ", "(", ")", "_", "+", "(", ")", ">", "<" };

	private String[] portugueseLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "\u00e7", "\u00ba" };

	private String[] portugueseUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", "\u00c7", "\u00aa" };

	private String[] portugueseSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ":", "=", "!", "\"", "#",
			"(", ")", "_", "$", "&", "'", "?", "\u00b4", "[", "]", ";", "@", "." };

	private String[] punjabiLowerKeys = { "\u0a24", "\u0a3e", "\u0a72", "\u0a30", "\u0a1f", "\u0a47", "\u0a41",
			"\u0a3f", "\u0a4b", "\u0a2a", "\u0a73", "\u0a38", "\u0a26", "\u0a21", "\u0a17", "\u0a39", "\u0a1c",
			"\u0a15", "\u0a32", "\u0a1c\u0a3c", "\u0a23", "\u0a1a", "\u0a35", "\u0a2c", "\u0a28", "\u0a2e", ",",
			"." };

	private String[] punjabiUpperKeys = { "\u0a25", "\u0a3e", "\u0a13", "\u0a4d", "\u0a20", "\u0a48", "\u0a42",
			"\u0a40", "\u0a4c", "\u0a2b", "\u0a05", "\u0a38\u0a3c", "\u0a27", "\u0a22", "\u0a18", "\u0a75", "\u0a1d",
			"\u0a16", "\u0a32\u0a3c", "\u0a17\u0a3c", "\u0a2f", "\u0a1b", "\u0a5c", "\u0a2d", "\u0a02", "\u0a70", ",",
			"." };

	private String[] punjabiSymbolKeys = { "\u0a67", "\u0a68", "\u0a69", "\u0a6a", "\u0a6b", "\u0a6c", "\u0a6d",
			"\u0a6e", "\u0a6f", "\u0a66", "@", "#", "$", "%", "&", "*", "+", "(", ")", "!", "\"", "'", ":", ";", "/",
			"?", "-", "." };

	private String[] romanianLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] romanianUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] romanianSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u0102", "\u00ce",
			"\u00c2", "\u0218", "\u021a", "\u0219", "\u0103", "\u00ee", "\u00e2", "\u0163", "^", "\u201e", "\u201d",
			"\u00ab", "\u00bb", "#", "?", ";" };

	private String[] spanishLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "\u00e7", "\u00f1" };

	private String[] spanishUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", "\u00c7", "\u00d1" };

	private String[] spanishSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u00e1", "\u00e9",
			"\u00ed", "\u00f3", "\u00fa", "\u00fc", "\u00b7", "$", ":", "&", "\u20ac", "(", ")", ",", "?", "\u00bf",
			"@", "." };

	private String[] swedishLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] swedishUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ";", "-" };

	private String[] swedishSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u00c4", "\u00e5",
			"\u00e4", "\u00c9", "\u00e9", "\u00f6", "\u00a7", "\u00bd", "\"", "#", "\u00a4", "&", "\u20ac", "'", "?",
			"\u00b4", ":", "\u00bb" };

	private String[] tamilLowerKeys = { "\u0b9c", "\u0bb7", "\u0bb8", "\u0bb9", "\u0bcd", "\u0b88", "\u0b95",
			"\u0be8", "\u0be9", "\u0bea", "\u0beb", "\u0bec", "\u0bed", "\u0bee", "\u0b83", "\u0bef", "\u0bf0",
			"\u0bf1", "\u0bf2", "\u0bf3", "\u0bc0", "\u0b94", "\u0bf4 ", "\u0bf5", "\u0bf6", "\u0bf7", "\u0bf8",
			"\u0bf9" };

	private String[] tamilUpperKeys = { "\u0b86", "\u0b8a", "\u0b90", "\u0b8f", "\u0bb3", "\u0bb1", "\u0ba9",
			"\u0b9f", "\u0ba3", "\u0b9a", "\u0b9e", "\u0b85", "\u0b87", "\u0b89", "\u0b83", "\u0b8e", "\u0b95",
			"\u0baa", "\u0bae", "\u0ba4", "\u0ba8", "\u0baf", "\u0b93", "\u0b92", "\u0bb5", "\u0b99 ", "\u0bb2",
			"\u0bb0" };

	private String[] tamilSymbolKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "!", ")", "'", "#", "?", "/",
			"+", "-", "@", "(", "\"", "_", "=", "]", "[", "<", ">", "|" };

	private String[] teluguLowerKeys = { "\u0c4c", "\u0c48", "\u0c3e", "\u0c40", "\u0c42", "\u0c43", "\u0c2c",
			"\u0c39", "\u0c17", "\u0c26", "\u0c1c", "\u0c21", "\u0c4b", "\u0c47", "\u0c4d", "\u0c03", "\u0c3f",
			"\u0c41", "\u0c2a", "\u0c30", "\u0c15", "\u0c24", "\u0c1a", "\u0c1f", "\u0c4a", "\u0c46", "\u0c02",
			"\u0c2e", "\u0c35", "\u0c32", "\u0c38", "\u0c2f" };

	private String[] teluguUpperKeys = { "\u0c14", "\u0c10", "\u0c06", "\u0c08", "\u0c0a", "\u0c2d", "\u0c19",
			"\u0c18", "\u0c27", "\u0c1d", "\u0c22", "\u0c1e", "\u0c13", "\u0c0f", "\u0c12", "\u0c05", "\u0c07",
			"\u0c09", "\u0c2b", "\u0c31", "\u0c16", "\u0c25", "\u0c1b", "\u0c20", "\u0c0e", "\u0c01", "\u0c44",
			"\u0c23", "\u0c33", "\u0c36", "\u0c37", "\u0c0b" };

	private String[] teluguSymbolKeys = { "\u0c67", "\u0c68", "\u0c69", "\u0c6a", "\u0c6b", "\u0c6c", "\u0c6d",
			"\u0c6e", "\u0c6f", "\u0c66", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "_",
			"=", "]", "[", "<", ">", "|", "," };

	private String[] thaiLowerKeys = { "\u0e46", "\u0e44 \u0e33", "\u0e1e", "\u0e30", " \u0e31", " \u0e35", "\u0e23",
			"\u0e19", "\u0e22", "\u0e1a", "\u0e25", "\u0e03", "\u0e1f ", "\u0e2b", "\u0e01", "\u0e14",
			"\u0e40 \u0e49 \u0e48 ", "\u0e32", "\u0e2a", "\u0e27", "\u0e07", "\u0e1c", "\u0e1b", "\u0e41", "\u0e2d",
			" \u0e34", " \u0e37", "\u0e17" };

	private String[] thaiUpperKeys = { "\u0e50", "\u0e0e", "\u0e11", "\u0e18", " \u0e4d \u0e4a", "\u0e13", "\u0e2f",
			"\u0e0d", "\u0e10", ",", "\u0e05", "\u0e24", "\u0e06", "\u0e0f", "\u0e42", "\u0e0c", " \u0e47 \u0e4b",
			"\u0e29", "\u0e28", "\u0e0b", ".", "\u0e12", "\u0e2c", "\u0e09", " \u0e3a \u0e4c", "\u0e26", "\u0e46",
			"\u0e5b" };

	private String[] thaiSymbolKeys = { "\u0e50", "\u0e51", "\u0e52", "\u0e53", "\u0e54", "\u0e55", "\u0e56",
			"\u0e57", "\u0e58", "\u0e59", "\u0e48", "\u0e49", "\u0e4a", "\u0e4b", "\u0e47", "\u0e4c", "\u0e4d\u0e39",
			"\u0e4d", "\u0e4e", "\u0e31", "\u0e30", "\u0e31", "\u0e43", "\u0e42", "\u0e34", "\u0e38", " \u0e39",
			"\u0e3f" };

	private String[] turkishLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] turkishUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "-" };

	private String[] turkishSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u011f", "\u015f",
			"\u00b0", "\u00a7", "\u011e", "\u00dc", "\u015e", "\u00c7", "\u0130", "$", "(", ")", "'", "?", "\"", "&",
			"&", "?" };

	private String[] ukrainianLowerKeys = { "\u0439", "\u0446", "\u0443", "\u043a", "\u0435", "\u043d", "\u0433",
			"\u0448", "\u0449", "\u0437", "\u0445", "\u0457", "\u0456", "\u0432", "\u0430", "\u043f", "\u0440",
			"\u043e", "\u043b", "\u0434", "\u0436", "\u0454", "\u044f", "\u0447", "\u0441", "\u043c", "\u0438" };

	private String[] ukrainianUpperKeys = { "\u0419", "\u0426", "\u0423", "\u041a", "\u0415", "\u041d", "\u0413",
			"\u0428", "\u0429", "\u0417", "\u0425", "\u0407", "\u0406", "\u0412", "\u0410", "\u041f", "\u0420",
			"\u041e", "\u041b", "\u0414", "\u0416", "\u0404", "\u042f", "\u0427", "\u0421", "\u041c", "\u0418",
			"\u0422" };

	private String[] ukrainianSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u0444", "\u0424",
			"\u20b4", "\u2116", "\u042c", "\u0411", "\u042e", "\u044e", "\u0442", "\u044c", "\u0431", "?", "=", "\\",
			"_", "+", "@", "." };

	private String[] urduLowerKeys = { "\u0642", "\u0648", "\u0639", "\u0631", "\u062a", "\u06d2", "\u0621", "\u06cc",
			"\u06c1", "\u067e", "\u0627", "\u0633", "\u062f", "\u0641", "\u06af", "\u06be", "\u062c", "\u06a9",
			"\u0644", "\u0632", "\u0634", "\u0686", "\u0637", "\u0628", "\u0646", "\u0645", ",", "-" };

	private String[] urduUpperKeys = { "\u0652", "\u0624", "\u0651", "\u0691", "\u0679", "-", "\u0626", "\u0670",
			"\u06c3", "\u064f", "\u0622", "\u0635", "\u0688", "\u064d", "\u063a", "\u062d", "\u0636", "\u062e",
			"\u064e", "\u0630", "\u068f", "\u062b", "\u0638", "\u0650", "\u06ba", "\u064b", "@", "." };

	private String[] urduSymbolKeys = { "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7",
			"\u06f8", "\u06f9", "\u06f0", "/", "~", "!", "\"", "#", "$", "&", "_", "(", ")", "'", "?", "\u00b4", "[",
			";", ":", "=", "]" };

	private String[] vietnameseLowerKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h",
			"j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "@", "." };

	private String[] vietnameseUpperKeys = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H",
			"J", "K", "L", "Z", "X", "C", "V", "B", "N", "M", ",", "\u20ab" };

	private String[] vietnameseSymbolKeys = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "\u0102", "\u00c2",
			"\u00ca", "\u00d4", "\u0110", "\u0103", "\u00e2", "\u00ea", "\u00f4", "'", "?", "\u00b4", "[", ";", ":",
			"=", "]", "^" };

	/**
	 * Tag values stored on changeButton to record the current case; onClick compares against them
	 * to flip between lower and upper.
	 */
	private String upperTag = "upper";
	private String lowerTag = "lower";
	/**
	 * The 32 letter and symbol keys bound in initKeyButtons; index order matches the key tables,
	 * not the letters in the view ids.
	 */
	private KeyboardButton[] keyButtons = new KeyboardButton[32];
	private KeyboardButton numButton, spaceButton, changeButton, backButton, languageButton, doneButton;
	/**
	 * Stored under the eng_filipino_flag preference. It is true when the second picker item is
	 * chosen, which makes applyKeyboardMode attach the in-app key handlers to textInput; false,
	 * for the first item, detaches them and hides the keys.
	 */
	boolean useEnglishKeyboard = true;
	/**
	 * Gate for insertKeyText and deleteLastChar. It turns true on the first press that reaches
	 * onClick's last branch, or when textInput gains focus with the focus listener attached, and
	 * nothing sets it back to false.
	 */
	private boolean keyboardActive = false;
	Vibrator vibrator;
	/**
	 * Palette from ColorPicker.HSVColors(); a tapped adapter position indexes into it directly.
	 */
	private List<Integer> colorValues = new ArrayList<>();
	/**
	 * Selection marks for the palette, with the same inverted sense as fontChecked: the single
	 * selected position holds false.
	 */
	List<Boolean> colorChecked = new ArrayList<>();
	/**
	 * Which gradient end a palette tap edits in gradient mode; the two swatch handlers keep them
	 * exclusive, and the start end is selected at first.
	 */
	protected boolean isColor2Selected, isColor1Selected = true;
	private SharedPreferences preferences;

	/**
	 * Untinted swatch image from assets; every tint works on a mutable copy, so this source stays
	 * unchanged and each recoloring starts from the same pixels.
	 */
	private Bitmap baseBitmap;
	/**
	 * Last values of the shadow distance bar (0 to 15) and direction bar (0 to 80).
	 * applyShadowAngle needs both, so each bar's listener passes the stored value of the other.
	 * They start at 1, not at the bars' preset thumb positions.
	 */
	int shadowSize = 1, shadowAngle = 1;

	/**
	 * Spinner entries; each must match a case label in the spinner listener exactly, because a
	 * name with no case only shows the keyboard and changes nothing else.
	 */
	final String languageNames[] = { "Amharic", "Arabic", "Armenian", "Bangla", "Bulgarian", "Burmese",
			"Chinese", "Dutch", "English", "Filipino", "Finnish", "French", "German", "Gujarati", "Hebrew", "Hindi",
			"Indonesian", "Japanese", "Kannada", "Khmer", "Korean", "Marathi", "Nepali", "Persian", "Portuguese",
			"Punjabi", "Romanian", "Spanish", "Swedish", "Tamil", "Telugu", "Thai", "Turkish", "Ukrainian", "Urdu",
			"Vietnamese" };

	/**
	 * Binds the 32 key views in table order plus six control keys, registers this activity as
	 * click handler for all but the back and language keys, and sets text size and color. It must
	 * run after setContentView and before the layout methods, which read screenWidth and these
	 * buttons.
	 */
	@SuppressLint("ResourceAsColor")
	private void initKeyButtons() {
		// Display width in pixels; every key width is derived from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		keyButtons[0] = findViewById(R.id.xQ);
		keyButtons[1] = findViewById(R.id.xW);
		keyButtons[2] = findViewById(R.id.xE);
		keyButtons[3] = findViewById(R.id.xR);
		keyButtons[4] = findViewById(R.id.xT);
		keyButtons[5] = findViewById(R.id.xY);
		keyButtons[6] = findViewById(R.id.xU);
		keyButtons[7] = findViewById(R.id.xI);
		keyButtons[8] = findViewById(R.id.xO);
		keyButtons[9] = findViewById(R.id.xP);
		keyButtons[10] = findViewById(R.id.xA);
		keyButtons[11] = findViewById(R.id.xS);
		keyButtons[12] = findViewById(R.id.xD);
		keyButtons[13] = findViewById(R.id.xF);
		keyButtons[14] = findViewById(R.id.xG);
		keyButtons[15] = findViewById(R.id.xH);
		keyButtons[16] = findViewById(R.id.xJ);
		keyButtons[17] = findViewById(R.id.xK);
		keyButtons[18] = findViewById(R.id.xL);
		keyButtons[19] = findViewById(R.id.xS1);
		keyButtons[20] = findViewById(R.id.xS2);
		keyButtons[21] = findViewById(R.id.xZ);
		keyButtons[22] = findViewById(R.id.xX);
		keyButtons[23] = findViewById(R.id.xC);
		keyButtons[24] = findViewById(R.id.xV);
		keyButtons[25] = findViewById(R.id.xB);
		keyButtons[26] = findViewById(R.id.xN);
		keyButtons[27] = findViewById(R.id.xM);
		keyButtons[28] = findViewById(R.id.xS3);
		keyButtons[29] = findViewById(R.id.xS4);
		keyButtons[30] = findViewById(R.id.xS5);
		keyButtons[31] = findViewById(R.id.xS6);

		spaceButton = findViewById(R.id.xSpace);
		doneButton = findViewById(R.id.xDone);
		changeButton = findViewById(R.id.xChange);
		backButton = findViewById(R.id.xBack);
		numButton = findViewById(R.id.xNum);
		languageButton = findViewById(R.id.xLanguage);
		// The language key opens the keyboard picker through its own listener, so its presses skip
		// onClick and do not vibrate.
		languageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showKeyboardPicker();
			}
		});

		for (int i = 0; i < keyButtons.length; i++) {
			keyButtons[i].setOnClickListener(this);
			keyButtons[i]
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));
			keyButtons[i].setTextColor(R.color.black);
		}
		spaceButton.setOnClickListener(this);
		spaceButton.setTextColor(R.color.black);
		spaceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));
		doneButton.setOnClickListener(this);
		doneButton.setTextColor(R.color.black);
		doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));

		// Back deletes through RepeatListener, built with 400 and 100, instead of onClick;
		// applyKeyboardMode later also sets this activity as the back key's click listener.
		backButton.setOnTouchListener(new RepeatListener(400, 100, new OnClickListener() {
			public void onClick(View v) {
				deleteLastChar(backButton);
			}
		}));
		backButton.setTextColor(R.color.black);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));
		changeButton.setOnClickListener(this);
		changeButton.setTextColor(R.color.black);
		changeButton
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));
		numButton.setOnClickListener(this);
		numButton.setTextColor(R.color.black);
		numButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));
		languageButton.setTextColor(R.color.black);
		languageButton
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.edtxt_text_18));

	}

	/**
	 * Sizes ten key buttons. Together with layoutRightKeys, layoutMiddleRow and layoutSpaceRow,
	 * every one of the 32 buttons gets a width, though the split does not follow keyboard rows. On
	 * a 1080-pixel-wide screen, buttonWidth is 1080 / 10 - 10 = 98.
	 */
	private void layoutLeftKeys() {
		buttonWidth = screenWidth / 10 - 10;
		keyButtons[0].applyScreenLayout(buttonWidth, 30);
		keyButtons[18].applyScreenLayout(buttonWidth, 30);
		keyButtons[3].applyScreenLayout(buttonWidth, 30);
		keyButtons[5].applyScreenLayout(buttonWidth, 30);
		keyButtons[6].applyScreenLayout(buttonWidth, 30);
		keyButtons[7].applyScreenLayout(buttonWidth, 30);
		keyButtons[9].applyScreenLayout(buttonWidth, 30);
		keyButtons[10].applyScreenLayout(buttonWidth, 30);
		keyButtons[11].applyScreenLayout(buttonWidth, 30);
		keyButtons[26].applyScreenLayout(buttonWidth, 30);

	}

	/**
	 * Sizes nine more keys plus the back and case keys, then gives those two their glyph labels
	 * and widens the case key's glyph.
	 */
	private void layoutRightKeys() {
		buttonWidth = screenWidth / 10 - 10;
		keyButtons[25].applyScreenLayout(buttonWidth, 30);
		keyButtons[23].applyScreenLayout(buttonWidth, 30);
		keyButtons[2].applyScreenLayout(buttonWidth, 30);
		keyButtons[21].applyScreenLayout(buttonWidth, 30);
		keyButtons[1].applyScreenLayout(buttonWidth, 30);
		keyButtons[13].applyScreenLayout(buttonWidth, 30);
		keyButtons[12].applyScreenLayout(buttonWidth, 30);
		keyButtons[20].applyScreenLayout(buttonWidth, 30);
		keyButtons[28].applyScreenLayout(buttonWidth, 30);
		backButton.applyScreenLayout(buttonWidth, 30);
		changeButton.applyScreenLayout(buttonWidth, 30);
		changeButton.setText("\u2b06");
		changeButton.setTextSize(20);
		changeButton.setTextScaleX(2);
		backButton.setText("\u232b");

	}

	/**
	 * Finds and configures every view: the font strip, the language spinner and its listener, the
	 * editor and keyboard containers, the key layout with initial lowercase labels and tags, the
	 * tool panels, the palette and the gradient swatches. The later setup steps in onCreate rely
	 * on all of these fields being non-null.
	 */
	private void setupViews() {
		fontsRecycler = findViewById(R.id.RecyclerFonts);
		fontsRecycler.setLayoutManager(new LinearLayoutManager(ATDeluxePhotoFrameFontText_Activity.this,
				LinearLayoutManager.HORIZONTAL, false));

		languageSpinner = findViewById(R.id.SpnLang);

		ArrayAdapter adapter = new ArrayAdapter(
				ATDeluxePhotoFrameFontText_Activity.this, R.layout.spinner_item,
				languageNames);
		adapter.setDropDownViewResource(R.layout.spinner_item);

		languageSpinner.setAdapter(adapter);
		// Preselects English; when the spinner reports this selection, the English case hides the
		// in-app keyboard again.
		int spinnerPosition = adapter.getPosition("English");

		languageSpinner.setSelection(spinnerPosition);

		languageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			// Every selection first shows the in-app keyboard. A non-English case then swaps in
			// that language's three tables, redraws lowercase labels and tags, sets both mode-key
			// labels and sizes the bottom row. English only hides the keyboard and leaves whatever
			// tables were loaded last.
			public void onItemSelected(
					final AdapterView<?> parent,
					final View  view, final int pos, final long id) {
				englishSelected = false;
				showKeyboard();
				final String language = parent.getItemAtPosition(pos)
						.toString();

				switch (language) {
				case "English":
					englishSelected = true;
					disableKeyboard();
					break;
				// Only this case also toggles the system input method.
				case "Amharic":
					toggleSoftKeyboard();
					lowerKeys = amharicLowerKeys;
					upperKeys = amharicUpperKeys;
					symbolKeys = amharicSymbolKeys;

					// Labels first, then tags: showLowerKeys leaves the mode key tagged with the
					// old symbolLabel and setLowerTags resets it to num, and that order is what
					// lets the mode key open symbols.
					showLowerKeys();
					setLowerTags();
					numLabel = "\u1245\u12c9\u12a5";
					symbolLabel = "\u1369\u136a#";
					// true suits the 28-entry tables: keys 28 to 31 are hidden and the control
					// keys widened.
					setKeyLayout(true);
					break;

				case "Arabic":

					lowerKeys = arabicLowerKeys;
					upperKeys = arabicUpperKeys;
					symbolKeys = arabicSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0636\u0635\u062b";
					symbolLabel = "\u0661\u0662#";
					setKeyLayout(true);
					break;
				case "Armenian":

					lowerKeys = armenianLowerKeys;
					upperKeys = armenianUpperKeys;
					symbolKeys = armenianSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0552\u0535\u0550";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Bangla":

					lowerKeys = banglaLowerKeys;
					upperKeys = banglaUpperKeys;
					symbolKeys = banglaSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u09ac\u09b9\u0997";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Bulgarian":

					lowerKeys = bulgarianLowerKeys;
					upperKeys = bulgarianUpperKeys;
					symbolKeys = bulgarianSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0438\u0448\u0449";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Burmese":

					lowerKeys = burmeseLowerKeys;
					upperKeys = burmeseUpperKeys;
					symbolKeys = burmeseSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u1006\u101d\u1027";
					symbolLabel = "\u1041\u1042#";
					setKeyLayout(true);
					break;
				case "Chinese":

					lowerKeys = chineseLowerKeys;
					upperKeys = chineseUpperKeys;
					symbolKeys = chineseSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u624b\u7530";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Dutch":

					lowerKeys = dutchLowerKeys;
					upperKeys = dutchUpperKeys;
					symbolKeys = dutchSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Filipino":

					lowerKeys = filipinoLowerKeys;
					upperKeys = filipinoUpperKeys;
					symbolKeys = filipinoSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Finnish":

					lowerKeys = finnishLowerKeys;
					upperKeys = finnishUpperKeys;
					symbolKeys = finnishSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "French":

					lowerKeys = frenchLowerKeys;
					upperKeys = frenchUpperKeys;
					symbolKeys = frenchSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "German":

					lowerKeys = germanLowerKeys;
					upperKeys = germanUpperKeys;
					symbolKeys = germanSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Gujarati":

					lowerKeys = gujaratiLowerKeys;
					upperKeys = gujaratiUpperKeys;
					symbolKeys = gujaratiSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0a95\u0a96\u0a97";
					symbolLabel = "\u0ae7\u0ae8#";
					// false because these tables have 32 entries; keys 28 to 31 are shown and the
					// space bar shrinks.
					setKeyLayout(false);
					break;
				case "Hebrew":

					lowerKeys = hebrewLowerKeys;
					upperKeys = hebrewUpperKeys;
					symbolKeys = hebrewSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u05e7\u05bc\u05e8\u05bc\u05d0\u05bc";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Hindi":

					lowerKeys = hindiLowerKeys;
					upperKeys = hindiUpperKeys;
					symbolKeys = hindiSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0915\u0916\u0917";
					symbolLabel = "\u0967\u0968#";
					setKeyLayout(false);
					break;
				case "Indonesian":

					lowerKeys = indonesianLowerKeys;
					upperKeys = indonesianUpperKeys;
					symbolKeys = indonesianSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Japanese":

					lowerKeys = japaneseLowerKeys;
					upperKeys = japaneseUpperKeys;
					symbolKeys = japaneseSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u30bf\u30c6";
					symbolLabel = "\u30ed\u30cc#";
					setKeyLayout(true);
					break;
				case "Kannada":

					lowerKeys = kannadaLowerKeys;
					upperKeys = kannadaUpperKeys;
					symbolKeys = kannadaSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0c9f\u0ca1\u0c8e";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Khmer":

					lowerKeys = khmerLowerKeys;
					upperKeys = khmerUpperKeys;
					symbolKeys = khmerSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u1786\u17b9\u17c1";
					symbolLabel = "\u00ab\u17e1#";
					setKeyLayout(true);
					break;
				case "Korean":

					lowerKeys = koreanLowerKeys;
					upperKeys = koreanUpperKeys;
					symbolKeys = koreanSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u3142\u3148";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Marathi":

					lowerKeys = marathiLowerKeys;
					upperKeys = marathiUpperKeys;
					symbolKeys = marathiSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0915\u0916\u0917";
					symbolLabel = "\u0967\u0968#";
					setKeyLayout(false);
					break;
				case "Nepali":

					lowerKeys = nepaliLowerKeys;
					upperKeys = nepaliUpperKeys;
					symbolKeys = nepaliSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0915\u0916\u0917";
					symbolLabel = "\u0967\u0968#";
					setKeyLayout(true);
					break;
				case "Persian":

					lowerKeys = persianLowerKeys;
					upperKeys = persianUpperKeys;
					symbolKeys = persianSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0636\u0635\u062b";
					symbolLabel = "\u06f1\u06f2#";
					setKeyLayout(true);
					break;
				case "Portuguese":

					lowerKeys = portugueseLowerKeys;
					upperKeys = portugueseUpperKeys;
					symbolKeys = portugueseSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Punjabi":

					lowerKeys = punjabiLowerKeys;
					upperKeys = punjabiUpperKeys;
					symbolKeys = punjabiSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0a72\u0a30";
					symbolLabel = "\u0a67\u0a68#";
					setKeyLayout(true);
					break;
				case  "Romanian":

					lowerKeys = romanianLowerKeys;
					upperKeys = romanianUpperKeys;
					symbolKeys = romanianSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Spanish":

					lowerKeys = spanishLowerKeys;
					upperKeys = spanishUpperKeys;
					symbolKeys = spanishSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case   "Swedish":

					lowerKeys = swedishLowerKeys;
					upperKeys = swedishUpperKeys;
					symbolKeys = swedishSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Tamil":

					lowerKeys = tamilLowerKeys;
					upperKeys = tamilUpperKeys;
					symbolKeys = tamilSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0b9c\u0bb7";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Telugu":

					lowerKeys = teluguLowerKeys;
					upperKeys = teluguUpperKeys;
					symbolKeys = teluguSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0c14\u0c10";
					symbolLabel = "\u0c67\u0c68#";
					setKeyLayout(false);
					break;
				case  "Thai":

					lowerKeys = thaiLowerKeys;
					upperKeys = thaiUpperKeys;
					symbolKeys = thaiSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0e0e\u0e11\u0e18";
					symbolLabel = "\u0e51\u0e52#";
					setKeyLayout(true);
					break;
				case "Turkish":

					lowerKeys = turkishLowerKeys;
					upperKeys = turkishUpperKeys;
					symbolKeys = turkishSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case "Ukrainian":

					lowerKeys = ukrainianLowerKeys;
					upperKeys = ukrainianUpperKeys;
					symbolKeys = ukrainianSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0439\u0446\u0443";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				case  "Urdu":

					lowerKeys = urduLowerKeys;
					upperKeys = urduUpperKeys;
					symbolKeys = urduSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "\u0642\u0648\u0639";
					symbolLabel = "\u06f1\u06f2#";
					setKeyLayout(true);
					break;
				case "Vietnamese":

					lowerKeys = vietnameseLowerKeys;
					upperKeys = vietnameseUpperKeys;
					symbolKeys = vietnameseSymbolKeys;

					showLowerKeys();
					setLowerTags();
					numLabel = "ABC";
					symbolLabel = "12#";
					setKeyLayout(true);
					break;
				// An unmatched name changes nothing after showKeyboard.
				default: break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		backImage = findViewById(R.id.Back_Iv);
		micImage = findViewById(R.id.btnMice);
		cancelImage = findViewById(R.id.Cancel_Iv);
		correctImage = findViewById(R.id.Correct_Iv);

		// Initial input type is single-line text with each word capitalized; applyKeyboardMode
		// replaces it with plain text when the picker is used.
		textInput = findViewById(R.id.edit);
		textInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		keyChangeImage = findViewById(R.id.KeyChangePress_Iv);

		keyboardLayout = findViewById(R.id.xK1);
		keyboardContainer = findViewById(R.id.xKeyBoard);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The stored choice only preselects the picker item; the listeners it governs are attached
		// only when the user picks again in showKeyboardPicker.
		useEnglishKeyboard = preferences.getBoolean("eng_filipino_flag", true);
		// Bind keys, size them in four groups, then show lowercase labels and tags; the sizing
		// calls need screenWidth, which initKeyButtons sets.
		initKeyButtons();
		layoutMiddleRow();
		layoutLeftKeys();
		layoutRightKeys();
		layoutSpaceRow();

		showLowerKeys();

		setLowerTags();

		sizeSeek = findViewById(R.id.SizeSeek);
		fontsLayout = findViewById(R.id.Fonts_Linear);
		sizeLayout = findViewById(R.id.Size_Linear);
		colorLayout = findViewById(R.id.Color_Linear);
		shadowLayout = findViewById(R.id.Shadow_Linear);
		fontEffectLayout = findViewById(R.id.FontsEffect_Linear);

		noStyleButton = findViewById(R.id.ImgNone);
		boldStyleButton = findViewById(R.id.ImgBold);
		italicStyleButton = findViewById(R.id.ImgItalic);
		boldItalicStyleButton = findViewById(R.id.ImgBoldItalic);

		fontImage1 = findViewById(R.id.fonts_1);
		fontImage2 = findViewById(R.id.fonts_2);
		fontImage3 = findViewById(R.id.fonts_3);
		fontImage4 = findViewById(R.id.fonts_4);
		fontImage5 = findViewById(R.id.fonts_5);
		fontImage6 = findViewById(R.id.fonts_6);

		fontStyleButton = findViewById(R.id.Fontstyle_Iv);
		colorButton = findViewById(R.id.Color_Iv);
		shadowColorButton = findViewById(R.id.ShadowColor_Iv);

		boldButton = findViewById(R.id.Bold_Iv);
		opacitySeek = findViewById(R.id.multine_seek);
		multicolorCheck = findViewById(R.id.Mutilne_cb);

		shadowUpSeek = findViewById(R.id.UpShadow_seek);

		shadowDownSeek = findViewById(R.id.DownShadow_Seek);
		shadowRadiusSeek = findViewById(R.id.Reduase_seek);

		shadowColorRecycler = findViewById(R.id.shadowRecyclerView);
		colorRecycler = findViewById(R.id.ColorRecyclerView);
		colorRecycler.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));

		shadowColorRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
		// The list is replaced by ColorPicker.HSVColors(), and colorChecked gets one true per
		// color, so no swatch starts selected.
		colorValues.clear();

		colorValues = ColorPicker.HSVColors();
		for (int i = 0; i < colorValues.size(); i++) {
			colorChecked.add(i, true);
		}

		// One adapter serves both palettes; isShadowColorMode tells onItemClick which color a tap
		// sets.
		colorAdapter = new RecyclerColor_Adapter(this, colorValues, colorChecked);
		colorAdapter.setItemClickListener(this);

		colorImage1Button = findViewById(R.id.img1);

		colorImage2Button = findViewById(R.id.img2);
		colorLabel1 = findViewById(R.id.text1);

		colorLabel2 = findViewById(R.id.text2);
		checkMark1 = findViewById(R.id.texCheck1);

		checkMark2 = findViewById(R.id.texCheck2);
		// Gradient swatches start hidden; the checkbox listener shows them when gradient mode is
		// turned on.
		colorImage1Button.setVisibility(View.GONE);

		colorImage2Button.setVisibility(View.GONE);
		colorLabel1.setVisibility(View.GONE);

		colorLabel2.setVisibility(View.GONE);
		try {
			// The asset is decoded once here; if opening it fails, baseBitmap stays null and the
			// swatches keep their layout images.
			baseBitmap = BitmapFactory.decodeStream(getAssets().open("1_color-for-change.png"));

			// Each swatch is tinted on a mutable ARGB_8888 copy, because tintImage draws onto the
			// bitmap it receives.
			colorImage1Button.setImageBitmap(tintImage(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorStart));
			colorImage2Button.setImageBitmap(tintImage(baseBitmap.copy(Bitmap.Config.ARGB_8888, true), gradientColorEnd));

		} catch (IOException e) {

			e.printStackTrace();
		}
		textInput.setCursorVisible(true);
	}

	/**
	 * Fetches the font list. When online it shows a modal dialog and posts an HTTP POST whose
	 * response FontListHandler turns into the thumbnail strip. The dialog field doubles as a busy
	 * marker: if it still holds a dialog, the call only dismisses and clears it and sends nothing.
	 * onSuccess clears the field after a parse, but other outcomes only dismiss it, so after a
	 * failure or an empty reply the next call just clears the field and the one after that
	 * requests again.
	 */
	private void requestFonts() {
		try {

			if (Utils.isNetworkAvailable(ATDeluxePhotoFrameFontText_Activity.this)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				} else {
					loadingDialog = new ProgressDialog(
							ATDeluxePhotoFrameFontText_Activity.this);
					loadingDialog.setCancelable(false);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.setMessage("please wait!!");

					loadingDialog.show();

					loadingDialog.setProgress(0);

					// A zero delay still posts the request to the main thread's queue, so it
					// starts after the current click handler returns and the dialog is on screen.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {

							AsyncHttpClient client = new AsyncHttpClient();
							// Timeout of 60000 ms for the request.
							client.setTimeout(60000);
							URL mUrl = null;
							try {
								mUrl = new URL(serverUrl);

								// The handler's callbacks run with this activity as context and
								// update the dialog and the font strip.
								client.post(ATDeluxePhotoFrameFontText_Activity.this,
										mUrl.toString(),
										JSONParser.putParams(formatParam, fontRequestBody),
										new FontListHandler());

							} catch (MalformedURLException e) {
								e.printStackTrace();
							}

						}
					}, 0);
				}
			} else {
				Toast.makeText(ATDeluxePhotoFrameFontText_Activity.this, "No Internet Conection", Toast.LENGTH_SHORT)
				.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches between gradient and solid text. Checking puts a vertical shader from
	 * gradientColorStart to gradientColorEnd on the EditText's paint and shows both retinted
	 * swatches with their check marks. Unchecking removes the shader so the plain text color draws
	 * again. onCreate calls setChecked after this listener is registered, so a restored gradient
	 * also passes through here when the box changes state.
	 */
	private void setupMulticolorListener() {
		multicolorCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							// The gradient spans y 0 to one line height with CLAMP, so text below
							// the first line draws in the end color. Example: with a 60-pixel
							// line, the first line fades from the start color at its top to the
							// end color at its bottom.
							textInput.getPaint()
							.setShader(
									new LinearGradient(
											0,
											0,
											0,
											textInput.getLineHeight(),
											gradientColorStart,
											gradientColorEnd,
											TileMode.CLAMP));
							// Swatches are retinted from fresh copies of baseBitmap so they show
							// the current end colors.
							colorImage1Button
							.setImageBitmap(tintImage(
									baseBitmap.copy(
											Bitmap.Config.ARGB_8888,
											true),
											gradientColorStart));
							colorImage2Button.setImageBitmap(tintImage(
									baseBitmap.copy(
											Bitmap.Config.ARGB_8888,
											true), gradientColorEnd));
							colorImage1Button.setVisibility(View.VISIBLE);
							colorImage2Button.setVisibility(View.VISIBLE);
							checkMark1.setVisibility(View.VISIBLE);
							checkMark2.setVisibility(View.VISIBLE);

						} else {

							// Without the shader, the color last set by setTextColor draws again.
							textInput.getPaint().setShader(null);

							colorImage1Button.setVisibility(View.GONE);

							colorImage2Button.setVisibility(View.GONE);

							checkMark1.setVisibility(View.GONE);

							checkMark2.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Wires every tap target except the key grid: editor, picker, back, voice, cancel, confirm,
	 * four style buttons, six bundled fonts, four toolbar tabs and two gradient swatches. Each tab
	 * first resets all four icons with resetStyleIcons, then marks its own and shows its panel.
	 */
	private void setupClickListeners() {
		// A plain tap on the editor hides the in-app keyboard; applyKeyboardMode replaces this
		// listener when the picker selects the in-app keys.
		textInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keyboardLayout.setVisibility(View.GONE);
				keyboardContainer.setVisibility(View.GONE);
			}
		});
		keyChangeImage.setOnClickListener(new OnClickListener() {

			@Override

			public void onClick(View v) {

				showKeyboardPicker();


			}
		});
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so with the in-app keyboard shown the first press
				// only hides it.
				onBackPressed();
			}
		});

		micImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The voice screen gets the speech language and answers through onActivityResult
				// with voiceRequestCode.
				Intent intent = new Intent(
						ATDeluxePhotoFrameFontText_Activity.this,
						ATDeluxePhotoFrameVoiceRecognitionActivity.class);
				intent.putExtra("SpeechLng", speechLanguage);
				startActivityForResult(intent, voiceRequestCode);

			}
		});

		cancelImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel and confirm set only a result code; the text and styling stay in the
				// static fields.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		correctImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty text keeps the screen open with a toast; any non-empty text, even only
				// spaces, is accepted.
				if (!textInput.getText().toString().equalsIgnoreCase("")) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(ATDeluxePhotoFrameFontText_Activity.this,
							"Please enter Text", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});
		noStyleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null family applies the style to the default typeface, so a font chosen
				// earlier is dropped; the result is copied into currentTypeface.
				textInput.setTypeface(null, Typeface.NORMAL);
				currentTypeface = textInput.getTypeface();
			}
		});

		boldStyleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				textInput.setTypeface(null, Typeface.BOLD);
				currentTypeface = textInput.getTypeface();
			}
		});

		italicStyleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				textInput.setTypeface(null, Typeface.ITALIC);
				currentTypeface = textInput.getTypeface();
			}
		});

		boldItalicStyleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				textInput.setTypeface(null, Typeface.BOLD_ITALIC);
				currentTypeface = textInput.getTypeface();
			}
		});

		fontImage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Bundled fonts load from assets by file name on every tap and replace the
				// typeface outright, which also drops any style set by the style buttons.
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"OpenSans-Regular.ttf");

				textInput.setTypeface(currentTypeface);

			}
		});

		fontImage2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTypeface = Typeface.createFromAsset(getAssets(),
						"DancingScript-Regular.ttf");
				textInput.setTypeface(currentTypeface);

			}
		});
		fontImage3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTypeface = Typeface.createFromAsset(getAssets(),
						"Playball-Regular.ttf");

				textInput.setTypeface(currentTypeface);

			}
		});
		fontImage4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTypeface = Typeface.createFromAsset(getAssets(),
						"OpenSans-ExtraBoldItalic.ttf");

				textInput.setTypeface(currentTypeface);

			}
		});

		fontImage5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTypeface = Typeface.createFromAsset(getAssets(),
						"Marmelad-Regular.ttf");
				textInput.setTypeface(currentTypeface);

			}
		});
		fontImage6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				currentTypeface = Typeface.createFromAsset(getAssets(),
						"AbrilFatface-Regular.ttf");
				textInput.setTypeface(currentTypeface);

			}
		});

		// This tab also calls requestFonts, so each visit to it starts or clears a font-list
		// request.
		fontStyleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				resetStyleIcons();
				fontStyleButton.setImageResource(R.drawable.press_fontstyle);
				fontsLayout.setVisibility(View.VISIBLE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);

				colorLayout.setVisibility(View.GONE);
				fontEffectLayout.setVisibility(View.GONE);
				requestFonts();

			}
		});

		// After this tab is chosen, palette taps change text colors.
		colorButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				resetStyleIcons();
				colorButton.setImageResource(R.drawable.press_color);
				isShadowColorMode = false;
				fontsLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);

				colorLayout.setVisibility(View.VISIBLE);
				fontEffectLayout.setVisibility(View.GONE);
				// Attaches the shared adapter to this tab's list; the shadow tab attaches the same
				// adapter to its own list.
				colorRecycler.setAdapter(colorAdapter);
			}
		});

		shadowColorButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				resetStyleIcons();
				shadowColorButton
				.setImageResource(R.drawable.press_shadowcolor);
				// From here on, palette taps change the shadow color, and in gradient mode also
				// the gradient end.
				isShadowColorMode = true;

				fontsLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.VISIBLE);

				colorLayout.setVisibility(View.GONE);
				fontEffectLayout.setVisibility(View.GONE);
				shadowColorRecycler.setAdapter(colorAdapter);
			}
		});

		boldButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				resetStyleIcons();
				boldButton.setImageResource(R.drawable.press_bold);
				fontsLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);

				colorLayout.setVisibility(View.GONE);

				fontEffectLayout.setVisibility(View.VISIBLE);

			}
		});
		// Picks which gradient end the next palette tap edits; the check mark drawables show the
		// choice.
		colorImage1Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isColor1Selected = true;
				isColor2Selected = false;
				checkMark1
				.setBackgroundResource(R.drawable.colorcheckpress);
				checkMark2
				.setBackgroundResource(R.drawable.colorcheckunpress);
			}
		});

		colorImage2Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isColor1Selected = false;
				isColor2Selected = true;

				checkMark1
				.setBackgroundResource(R.drawable.colorcheckunpress);
				checkMark2
				.setBackgroundResource(R.drawable.colorcheckpress);
			}
		});
	}

	/**
	 * Hides the in-app keyboard and records state 0. It is static and touches only static views,
	 * so it acts on the views of whichever instance was created last.
	 */
	public static void disableKeyboard() {
		keyboardState = 0;
		keyboardLayout.setVisibility(View.GONE);
		keyboardContainer.setVisibility(View.GONE);
	}

	/**
	 * Sets ranges and thumb positions, then listeners for size, shadow radius, shadow direction,
	 * shadow distance and opacity. Each position is set before its listener, so nothing is applied
	 * at setup; the EditText keeps its look until a bar is moved.
	 */
	private void setupSeekBars() {
		sizeSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.e("prog", "" + progress);

				// Progress becomes text size in scaled pixels, since setTextSize(float) takes sp;
				// 0 gives zero-size text.
				textInput.setTextSize(progress);
				textSize = progress;
			}
		});
		// Radius 0 to 25; 13 is only the thumb's starting place.
		shadowRadiusSeek.setMax(25);
		shadowRadiusSeek.setProgress(13);

		shadowRadiusSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.e("Progress", "" + progress);
				// Keeps the stored offset and color and changes only the radius.
				setShadowRadius(progress);

			}
		});
		// Direction 0 to 80, split by applyShadowAngle into eight sectors of ten steps; 40 places
		// the thumb at the top of the fourth sector.
		shadowUpSeek.setMax(80);
		shadowUpSeek.setProgress(40);
		shadowUpSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				Log.e("Progress", "" + progress);

				shadowAngle = progress;

				applyShadowAngle(shadowAngle, shadowSize);
			}
		});
		// Distance 0 to 15 pixels along each axis the chosen sector uses.
		shadowDownSeek.setMax(15);

		shadowDownSeek.setProgress(8);

		shadowDownSeek
		.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				shadowSize = progress;

				applyShadowAngle(shadowAngle, shadowSize);
			}
		});
		opacitySeek.setMax(255);

		opacitySeek
		.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Example: progress 128 gives alpha 128 / 255, about 0.50; the raw value is kept
				// in textAlpha for onCreate.
				textInput.setAlpha(progress / 255f);
				textAlpha = progress;
			}
		});
	}


	/**
	 * Resizes the bottom row to fit the table size. With buttonWidth 98, true passes 128 to back,
	 * case, mode and done and 588 to space, and hides keys 28 to 31. false passes 98 to back, case
	 * and mode, 128 to done and 392 to space, and shows those four keys. Hidden keys keep their
	 * old labels and tags but cannot be pressed while hidden.
	 */
	private void setKeyLayout(boolean hideExtraKeys) {
		if (hideExtraKeys) {
			backButton.applyScreenLayout(buttonWidth+30, 30);//backKey
			changeButton.applyScreenLayout(buttonWidth+30, 30);//chageKey
			numButton.applyScreenLayout(buttonWidth+30, 30);//numKey
			doneButton.applyScreenLayout(buttonWidth+30, 30);//doneKey
			spaceButton.applyScreenLayout((buttonWidth*6),30);//spaceKey
			keyButtons[28].setVisibility(View.GONE);
			keyButtons[29].setVisibility(View.GONE);
			keyButtons[30].setVisibility(View.GONE);
			keyButtons[31].setVisibility(View.GONE);
		}else{
			backButton.applyScreenLayout(buttonWidth, 30);//backKey
			changeButton.applyScreenLayout(buttonWidth, 30);//chageKey
			numButton.applyScreenLayout(buttonWidth, 30);//numKey
			doneButton.applyScreenLayout(buttonWidth+30, 30);//doneKey
			spaceButton.applyScreenLayout((buttonWidth*4),30);//spaceKey
			keyButtons[28].setVisibility(View.VISIBLE);
			keyButtons[29].setVisibility(View.VISIBLE);
			keyButtons[30].setVisibility(View.VISIBLE);
			keyButtons[31].setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Maps the direction value to one of eight offsets of length ShadowSize, going clockwise from
	 * up-left, with screen y growing downward: 0-10 up-left, 11-20 up, 21-30 up-right, 31-40
	 * right, 41-50 down-right, 51-60 down, 61-70 down-left, 71-80 left. Example: direction 45 with
	 * distance 8 calls setShadowOffset(8, 8). Values above 80 match no branch and leave the shadow
	 * unchanged.
	 */
	private void applyShadowAngle(int progress, int ShadowSize) {
		if (progress <= 10) {

			setShadowOffset(-ShadowSize, -ShadowSize);
		} else if (progress > 10 && progress <= 20) {

			setShadowOffset(0, -ShadowSize);
		} else if (progress > 20 && progress <= 30) {

			setShadowOffset(ShadowSize, -ShadowSize);
		} else if (progress > 30 && progress <= 40) {

			setShadowOffset(ShadowSize, 0);
		} else if (progress > 40 && progress <= 50) {

			setShadowOffset(ShadowSize, ShadowSize);
		} else if (progress > 50 && progress <= 60) {

			setShadowOffset(0, ShadowSize);
		} else if (progress > 60 && progress <= 70) {

			setShadowOffset(-ShadowSize, ShadowSize);
		} else if (progress > 70 && progress <= 80) {

			setShadowOffset(-ShadowSize, 0);
		}
	}

	/**
	 * Shows a style picker dialog; its Done button applies the checked radio's style to textInput
	 * and records the result in currentTypeface.
	 */
	@SuppressLint("NewApi")
	private void showFontStyleDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(

				ATDeluxePhotoFrameFontText_Activity.this, R.style.AlertDialogTheme);
		builder.setView(R.layout.row_alerttextstyle);

		final AlertDialog dialog = builder.create();

		dialog.show();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		// Clearing FLAG_DIM_BEHIND leaves the editor behind the dialog undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		// These lookups come after show(), which installs the dialog's content; before that, the
		// dialog's views are not built.
		final RadioGroup styleGroup = dialog
				.findViewById(R.id.radioStyle);

		Button button = dialog.findViewById(R.id.Done);

		dialog.show();

		button.setOnClickListener(new OnClickListener() {

			private RadioButton selectedRadio;

			@Override
			public void onClick(View v) {

				// With no radio checked the id is -1 and no case matches, but the current typeface
				// is still copied into currentTypeface.
				int checkedId = styleGroup.getCheckedRadioButtonId();
				selectedRadio = findViewById(checkedId);

				switch (checkedId) {
				case R.id.radioBold:

					textInput.setTypeface(null, Typeface.BOLD);
					break;

				case R.id.radioItalic:

					textInput.setTypeface(null, Typeface.ITALIC);
					break;
				case R.id.radioBoldItalic:

					textInput.setTypeface(null, Typeface.BOLD_ITALIC);
					break;
				case R.id.radioNormal:

					textInput.setTypeface(null, Typeface.NORMAL);
					break;

				default:
					break;
				}

				currentTypeface = textInput.getTypeface();
				dialog.dismiss();
			}
		});

	}

	/**
	 * Hides the system input method for the given activity's window, and returns without acting if
	 * the activity, its window or its decor view is missing.
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null || activity.getWindow() == null
				|| activity.getWindow().getDecorView() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	/**
	 * Inserts the pressed view's tag, not its label, at the selection start; an existing selection
	 * is not replaced. Before keyboardActive is set, or for a view with no tag, nothing happens.
	 */
	private void insertKeyText(View v) {
		if (keyboardActive) {
			String key = (String) v.getTag();
			if (key != null) {
				textInput.getText().insert(textInput.getSelectionStart(), key);
			}
		}
	}

	/**
	 * Relabels the first upperKeys.length buttons, shows the case key and tags it upper, and puts
	 * symbolLabel on the mode key. Labels only: setUpperTags must follow so the keys also insert
	 * uppercase.
	 */
	private void showUpperKeys() {
		changeButton.setVisibility(View.VISIBLE);
		for (int i = 0; i < upperKeys.length; i++) {
			keyButtons[i].setText(upperKeys[i]);
			changeButton.setTag(ATDeluxePhotoFrameFontText_Activity.this.upperTag);
			numButton.setText(symbolLabel);
		}
	}

	/**
	 * Tags each button with its uppercase entry and tags the mode key num, so its next press opens
	 * symbols.
	 */
	private void setUpperTags() {
		for (int i = 0; i < upperKeys.length; i++) {
			keyButtons[i].setTag(upperKeys[i]);
			numButton.setTag("num");
		}
	}

	/**
	 * Relabels from the lowercase table and shows the case key. It also tags the mode key with
	 * symbolLabel; every caller follows with setLowerTags, which resets that tag to num.
	 */
	private void showLowerKeys() {
		changeButton.setVisibility(View.VISIBLE);
		for (int i = 0; i < lowerKeys.length; i++) {
			keyButtons[i].setText(lowerKeys[i]);
		}
		numButton.setTag(symbolLabel);
	}

	/**
	 * Tags each button with its lowercase entry, tags the case key lower so the next case press
	 * goes to upper, and tags the mode key num.
	 */
	private void setLowerTags() {

		for (int i = 0; i < lowerKeys.length; i++) {
			keyButtons[i].setTag(lowerKeys[i]);
			changeButton.setTag(ATDeluxePhotoFrameFontText_Activity.this.lowerTag);
			numButton.setTag("num");
		}
	}

	/**
	 * Relabels from the symbol table and puts numLabel on the mode key in the smaller
	 * edtxt_text_15 size.
	 */
	private void showSymbolKeys() {
		for (int i = 0; i < symbolKeys.length; i++) {
			keyButtons[i].setText(symbolKeys[i]);
		}
		numButton.setText(numLabel);
		numButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.edtxt_text_15));
	}

	/**
	 * Tags each button with its symbol entry and tags the mode key with numLabel, the value
	 * onClick checks to return to letters.
	 */
	private void setSymbolTags() {
		for (int i = 0; i < symbolKeys.length; i++) {
			keyButtons[i].setTag(symbolKeys[i]);
		}
		numButton.setTag(numLabel);
		numButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.edtxt_text_15));
	}

	/**
	 * Shows both keyboard containers and records state 1 for onBackPressed.
	 */
	private void showKeyboard() {
		keyboardState = 1;
		keyboardLayout.setVisibility(View.VISIBLE);
		keyboardContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Recolors the given bitmap in place and returns the same object. A LightingColorFilter
	 * multiplies each color channel by the top-left pixel's channel / 255, adds the given color's
	 * channel, and caps the result at 255. Example: a channel of 200, a corner channel of 255 and
	 * an added 40 give 200 + 40 = 240. The bitmap must be mutable because the Canvas draws onto
	 * it; callers pass copies.
	 */
	public static Bitmap tintImage(Bitmap bitmap, int color) {
		Paint paint = new Paint();
		Canvas canvas = new Canvas(bitmap);
		int cornerPixel = bitmap.getPixel(0, 0);
		paint.setColorFilter(new LightingColorFilter(cornerPixel,color));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return bitmap;
	}

	/**
	 * Flips the system input method between shown and hidden, so its effect depends on the current
	 * state.
	 */
	private void toggleSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 0);
	}

	/**
	 * Once keyboardActive is set, vibrates for 20 ms and removes the one char before the selection
	 * start; at position 0 it only vibrates. One call removes one UTF-16 unit, so an entry written
	 * as three escapes, such as the conjunct keys, needs three presses to erase.
	 */
	private void deleteLastChar(View v) {
		if (keyboardActive) {
			vibrator.vibrate(20);
			int cursor = textInput.getSelectionStart();
			if (cursor > 0) {
				textInput.getText().delete(cursor - 1, cursor);
			}
		}
	}

	/**
	 * Restores the four toolbar icons to their unpressed images; each tab handler calls it before
	 * marking its own icon.
	 */
	private void resetStyleIcons() {

		fontStyleButton.setImageResource(R.drawable.fontstyle);
		colorButton.setImageResource(R.drawable.fontcolor);
		shadowColorButton.setImageResource(R.drawable.shadowcolor);
		boldButton.setImageResource(R.drawable.bold);

	}

	/**
	 * Sizes keys 26, 27 and 29 to 31 and the space, mode, language and done keys, labels done with
	 * its glyph, and gives keys 26, 27 and the mode key the keypressall background.
	 */
	private void layoutSpaceRow() {
		buttonWidth = screenWidth / 10 - 10;

		// The first space width is buttonWidth * 6 + 10, for example 598 when buttonWidth is 98;
		// setKeyLayout later replaces it.
		spaceButton.applyScreenLayout(buttonWidth * 6 + 10, 30);
		keyButtons[29].applyScreenLayout(buttonWidth, 30);
		keyButtons[30].applyScreenLayout(buttonWidth, 30);
		keyButtons[31].applyScreenLayout(buttonWidth, 30);
		numButton.applyScreenLayout(buttonWidth + 10, 30);
		languageButton.applyScreenLayout(buttonWidth, 30);
		doneButton.applyScreenLayout(buttonWidth + 10, 30);

		doneButton.setText("\u2b07");
		doneButton.setTextSize(20);
		doneButton.setTextScaleX(2);
		numButton.setBackgroundResource(R.drawable.keypressall);
		keyButtons[26].applyScreenLayout(buttonWidth, 30);
		keyButtons[27].applyScreenLayout(buttonWidth, 30);

		keyButtons[26].setBackgroundResource(R.drawable.keypressall);
		keyButtons[27].setBackgroundResource(R.drawable.keypressall);

	}

	/**
	 * Sizes the remaining nine keys with the standard width.
	 */
	private void layoutMiddleRow() {
		buttonWidth = screenWidth / 10 - 10;

		keyButtons[16].applyScreenLayout(buttonWidth, 30);
		keyButtons[22].applyScreenLayout(buttonWidth, 30);
		keyButtons[4].applyScreenLayout(buttonWidth, 30);
		keyButtons[17].applyScreenLayout(buttonWidth, 30);
		keyButtons[19].applyScreenLayout(buttonWidth, 30);
		keyButtons[24].applyScreenLayout(buttonWidth, 30);
		keyButtons[8].applyScreenLayout(buttonWidth, 30);
		keyButtons[14].applyScreenLayout(buttonWidth, 30);
		keyButtons[15].applyScreenLayout(buttonWidth, 30);

	}

	/**
	 * Applies the shadow layer with the stored radius and color and the given offset, then stores
	 * the offset. Palette handlers call it with the current shadowDx and shadowDy just to reapply
	 * a new shadowColor.
	 */
	public void setShadowOffset(int x, int y) {

		textInput.setShadowLayer(ATDeluxePhotoFrameFontText_Activity.shadowRadius, x, y,
				ATDeluxePhotoFrameFontText_Activity.shadowColor);
		ATDeluxePhotoFrameFontText_Activity.shadowDx = x;
		shadowDy = y;
	}

	/**
	 * Counterpart that changes only the radius. These two methods are the only places that set the
	 * shadow layer, so the static offset, radius and color always describe the last layer applied.
	 */
	public void setShadowRadius(int radius) {

		textInput.setShadowLayer(radius, shadowDx,
				ATDeluxePhotoFrameFontText_Activity.shadowDy,
				ATDeluxePhotoFrameFontText_Activity.shadowColor);
		ATDeluxePhotoFrameFontText_Activity.shadowRadius = radius;
	}

	/**
	 * Builds the same vertical gradient, one line tall, that the other gradient paths build
	 * inline.
	 */
	public void setGradient(int color, int endColor) {

		textInput.getPaint().setShader(
				new LinearGradient(0, 0, 0, textInput.getLineHeight(), color,
						endColor, TileMode.CLAMP));

	}

	/**
	 * Hides the system input method when a touch lifts or moves outside the focused EditText, then
	 * passes every event on unchanged. The raw touch is turned into the view's parent coordinates:
	 * x = rawX + left - screen x, and the same for y. Example: a field with top 300 that sits at
	 * screen y 380, touched at raw y 360, gives 360 + 300 - 380 = 280, which is above 300, so the
	 * keyboard is hidden.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		if (v == null) {
			return super.dispatchTouchEvent(ev);
		}

		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Views whose class name starts with android.webkit. are excluded.
			if (v instanceof EditText
					&& !v.getClass().getName().startsWith("android.webkit.")) {
				int scrcoords[] = new int[2];
				v.getLocationOnScreen(scrcoords);
				float x = ev.getRawX() + v.getLeft() - scrcoords[0];
				float y = ev.getRawY() + v.getTop() - scrcoords[1];

				if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
						|| y > v.getBottom())
					hideKeyboard(ATDeluxePhotoFrameFontText_Activity.this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Replaces the whole text with pendingText and puts the cursor at its end; other request codes
	 * and cancelled voice input are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == voiceRequestCode && resultCode == RESULT_OK) {
			textInput.setText(pendingText);
			textInput.setSelection(textInput.getText().length());
		}
	}

	/**
	 * With keyboardState 1, Back only hides the in-app keyboard. Once it is hidden, Back closes
	 * the screen, which then returns the default cancelled result.
	 */
	@Override
	public void onBackPressed() {

		if (keyboardState == 1) {

			disableKeyboard();

		} else {

			super.onBackPressed();

		}

	}

	/**
	 * Handles every key button, and textInput once applyKeyboardMode attaches it; each press
	 * vibrates for 20 ms. The case key flips tables by its tag, done hides the keys, and the mode
	 * key goes from num to symbols (hiding the case key) and from numLabel back to uppercase, not
	 * lowercase. Any other view sets keyboardActive and inserts its tag.
	 */
	@Override
	public void onClick(View v) {
		vibrator.vibrate(20);
		if (v == changeButton) {
			if (changeButton.getTag().equals(upperTag)) {
				showLowerKeys();
				setLowerTags();
			} else if (changeButton.getTag().equals(lowerTag)) {

				showUpperKeys();
				setUpperTags();
			}
		} else if (v == doneButton || v == backButton || v == changeButton
				|| v == numButton) {
			if (v == doneButton) {
				disableKeyboard();
			} else if (v == backButton) {
				deleteLastChar(v);
			} else if (v == numButton) {
				// The tag is read into a local before both tests, so setSymbolTags changing it to
				// numLabel cannot make the second test fire on the same press.
				String tag = (String) numButton.getTag();
				if (tag.equals("num")) {

					showSymbolKeys();
					setSymbolTags();

					changeButton.setVisibility(View.INVISIBLE);

				}
				if (tag.equals(numLabel)) {
					showUpperKeys();
					setUpperTags();
				}
			}
		} else {

			// Setting the flag before inserting means the first letter press already inserts; a
			// tap on textInput that reaches here also opens the gate for later deletes.
			keyboardActive = true;
			insertKeyText(v);
		}
	}

	/**
	 * The window feature and fullscreen flag are requested before super.onCreate and
	 * setContentView, since requestWindowFeature must come before the content is set. Then views
	 * are built and wired in a fixed order.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Setting the status bar color needs Lollipop or later, hence the version check.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
			getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_fontmain);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		setupViews();

		setupClickListeners();

		setupSeekBars();

		setupMulticolorListener();

		// Any extras start a restore from the statics: the Msg text with the cursor at its end,
		// the saved typeface, gradientColorStart as text color, the saved shadow and the saved
		// opacity. The isfrommulti extra then chooses between the gradient shader and solid color.
		if (getIntent().getExtras() != null) {

			Log.i("?>>>>Intent >>>", getIntent().getStringExtra("Msg"));

			String text = getIntent().getStringExtra("Msg");

			textInput.setText(text);
			textInput.setTypeface(currentTypeface);
			textInput.setTextColor(gradientColorStart);
			textInput.setSelection(text.length());

			// Reapplies the whole stored shadow, since setShadowOffset also uses the static radius
			// and color.
			setShadowOffset(shadowDx, shadowDy);

			textInput.setAlpha(textAlpha / 255f);
			boolean isMulticolor = getIntent().getBooleanExtra("isfrommulti", false);
			if (isMulticolor) {
				// setChecked runs the multicolor listener when the state changes; the swatches and
				// shader are rebuilt below either way.
				multicolorCheck.setChecked(true);
				Log.e("b", "b" + isMulticolor);
				try {
					baseBitmap = BitmapFactory.decodeStream(getAssets()
							.open("1_color-for-change.png"));
					colorImage1Button
					.setImageBitmap(tintImage(baseBitmap.copy(Config.ARGB_8888,true),gradientColorStart));
					colorImage2Button.setImageBitmap(tintImage(baseBitmap.copy(Config.ARGB_8888, true),gradientColorEnd));
				} catch (IOException e) {

					e.printStackTrace();
				}
				textInput
				.getPaint()
				.setShader(
						new LinearGradient(0, 0, 0, textInput.getLineHeight(), gradientColorStart,
								gradientColorEnd, TileMode.CLAMP));
			} else {
				multicolorCheck.setChecked(false);
				Log.e("b", "b" + isMulticolor);
				textInput.getPaint().setShader(null);

			}
		}
	}

	/**
	 * Sets keyboardActive when textInput gains focus; losing focus does not clear it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == textInput && hasFocus) {
			keyboardActive = true;
		}

	}

	/**
	 * Shows the in-app keys and toggles the system input method; it runs for every touch event on
	 * textInput, down, move and up alike. Returning true consumes the touch, so textInput's own
	 * click and cursor handling do not run while this listener is attached.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == textInput) {
			showKeyboard();
			toggleSoftKeyboard();
		}
		return true;
	}

	/**
	 * Two-item picker: item 1 is preselected when useEnglishKeyboard is true, and a choice sets
	 * the flag to which != 0, so the dialog reads and writes the same flag. The choice is applied
	 * through applyKeyboardMode and saved with commit, which writes synchronously.
	 */
	public void showKeyboardPicker() {

		final CharSequence[] items = { "English Keyboard",
				"\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0430 \u043a\u043b\u0430\u0432\u0438\u0430\u0442\u0443\u0440\u0430" };
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("Select Keyboard");
		builder.setSingleChoiceItems(items, useEnglishKeyboard ? 1 : 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						useEnglishKeyboard = which != 0;
						applyKeyboardMode();
						preferences
						.edit()
						.putBoolean("eng_filipino_flag",
								useEnglishKeyboard).commit();

						dialog.dismiss();
					}
				});

		builder.show();
	}

	/**
	 * Handles taps from both adapters, told apart by the tapped view's id. Both branches move the
	 * single selection mark: the first false entry found is reset to true, then the tapped
	 * position is set to false. Example: marks [true, false, true] and a tap on 2 give [true,
	 * true, false]. The font branch then loads or downloads fontUrls[position], and the color
	 * branch applies colorValues[position].
	 */
	@Override
	public void onItemClick(int position, View view, String Name,
			boolean ischecked) {
		switch (view.getId()) {
		case R.id.imgFonts:
			for (int i = 0; i < fontChecked.size(); i++) {

				if (!fontChecked.get(i)) {
					fontChecked.set(i, true);
					break;
				}
			}

			fontChecked.set(position, false);
			fontsAdapter.notifyDataSetChanged();

			selectedFontPosition = position;

			try {

				// Fonts live in the app's private files directory under Fonts, named by
				// getFileName, so a font downloaded earlier is reused without a network call.
				File fontsDirectory = new File(getFilesDir().getAbsolutePath()
						+ "/Fonts");

				if (!fontsDirectory.exists()) {

					fontsDirectory.mkdirs();

				}
				Log.e("pos", fontUrls.get(position));

				URL url = new URL(fontUrls.get(position));

				File myfont = new File(fontsDirectory.getAbsolutePath() + "/"
						+ getFileName(url));

				downloadedFontPath = myfont.getAbsolutePath();

				Log.e(myfont.getAbsolutePath(), "");
				// Any existing file at that path counts as downloaded; only a missing file starts
				// FontDownloadTask, which loads the typeface itself when done.
				if (myfont.exists()) {

					currentTypeface = Typeface
							.createFromFile(downloadedFontPath);
					textInput.setTypeface(currentTypeface);

				} else {

					new FontDownloadTask().execute(fontUrls.get(position));
				}

			} catch (MalformedURLException e) {

				e.printStackTrace();
			}

			break;

		case R.id.color_Iv:
			for (int i = 0; i < colorChecked.size(); i++) {

				if (!colorChecked.get(i)) {
					colorChecked.set(i, true);
					break;
				}
			}

			colorChecked.set(position, false);
			colorAdapter.notifyDataSetChanged();
			// Gradient mode. In shadow mode the color becomes both shadowColor and the gradient
			// end. Otherwise it goes to whichever end is selected, and that end also becomes the
			// text color. The shader is rebuilt each time. Example: with the start selected, a tap
			// on position 3 sets gradientColorStart to colorValues[3], retints swatch 1 and
			// redraws the gradient from it to the unchanged end.
			if (multicolorCheck.isChecked()) {

				if (isShadowColorMode) {

					shadowColor = colorValues.get(position);

					setShadowOffset(shadowDx, shadowDy);
					gradientColorEnd = shadowColor;
					textInput
					.getPaint()
					.setShader(
							new LinearGradient(0, 0, 0, textInput.getLineHeight(),
									gradientColorStart, gradientColorEnd,
									TileMode.CLAMP));
				} else {

					if (isColor1Selected) {

						gradientColorStart = colorValues.get(position);

						colorImage1Button
						.setImageBitmap(tintImage(
								baseBitmap.copy(
										Bitmap.Config.ARGB_8888,
										true),
										gradientColorStart));
						textInput.setTextColor(gradientColorStart);

					}

					if (isColor2Selected) {

						gradientColorEnd = colorValues.get(position);

						colorImage2Button
						.setImageBitmap(tintImage(
								baseBitmap.copy(
										Bitmap.Config.ARGB_8888,
										true),
										gradientColorEnd));
						textInput.setTextColor(gradientColorEnd);

					}

					textInput
					.getPaint()
					.setShader(
							new LinearGradient(0, 0, 0, textInput.getLineHeight(),
									gradientColorStart, gradientColorEnd,
									TileMode.CLAMP));

				}

			} else {
				// Solid mode: the color becomes either the shadow color or the text color, and
				// gradientColorStart holds the text color.
				if (isShadowColorMode) {

					shadowColor = colorValues.get(position);

					setShadowOffset(shadowDx, shadowDy);
				} else {

					gradientColorStart = colorValues.get(position);

					textInput.setTextColor(gradientColorStart);

				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * true attaches the in-app keys: it switches the system input method with toggleSoftKeyboard,
	 * re-registers every key with onClick, and routes textInput's touch, focus and click to this
	 * activity. false detaches those three textInput listeners and hides the in-app keys, leaving
	 * typing to the system input method.
	 */
	@SuppressLint("NewApi")
	public void applyKeyboardMode() {
		if (useEnglishKeyboard) {
			textInput.setInputType(InputType.TYPE_CLASS_TEXT);
			toggleSoftKeyboard();
			try {
				for (int i = 0; i < keyButtons.length; i++) {
					keyButtons[i].setOnClickListener(this);
				}
				spaceButton.setOnClickListener(this);
				doneButton.setOnClickListener(this);

				backButton.setOnClickListener(this);
				changeButton.setOnClickListener(this);
				numButton.setOnClickListener(this);
				// From here, onTouch, which returns true, takes every touch on textInput.
				textInput.setOnTouchListener(this);
				textInput.setOnFocusChangeListener(this);
				textInput.setOnClickListener(this);
			} catch (Exception e) {
				Log.w(getClass().getName(), e.toString());
			}

		} else {
			// With the three listeners gone, textInput no longer reaches onTouch, onFocusChange or
			// onClick.
			textInput.setInputType(InputType.TYPE_CLASS_TEXT);
			textInput.setOnTouchListener(null);
			textInput.setOnFocusChangeListener(null);
			textInput.setOnClickListener(null);
			disableKeyboard();
		}

	}

	/**
	 * Downloads one or more font URLs into the Fonts directory behind a horizontal progress
	 * dialog, then loads the last file written as currentTypeface. doInBackground first asks each
	 * URL for its length to build a byte total, then copies each file in 1024-byte chunks while
	 * publishing percent progress. On any error it deletes the file at downloadedFontPath and
	 * returns null, which onPostExecute reports with a toast.
	 */
	class FontDownloadTask extends AsyncTask<String, Integer, String> {

		private ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... f_url) {

			// total is a long, so total * 100 cannot overflow for large files before the division.
			long total = 0;
			totalBytes = 0;
			InputStream input = null;
			OutputStream output = null;
			try {
				// First pass gathers only lengths; a URL that fails here adds nothing to the total
				// but is still fetched in the second pass.
				for (int i = 0; i < f_url.length; i++) {

					try {
						URL fileURL = new URL(f_url[i]);

						URLConnection conexion = fileURL.openConnection();
						conexion.connect();

						// -1 when the server gives no length.
						totalBytes += Math.max(conexion.getContentLength(), 0);
					} catch (java.io.IOException e) {

						e.printStackTrace();
					}
				}
				for (int i = 0; i < f_url.length; i++) {

					URL url = new URL(f_url[i]);

					URLConnection conection = url.openConnection();
					conection.connect();

					input = new BufferedInputStream(
							url.openStream(), 8192);

					File fontsDirectory = new File(getFilesDir()
							.getAbsolutePath() + "/Fonts");

					if (!fontsDirectory.exists()) {

						fontsDirectory.mkdirs();

					}
					File myfont = new File(fontsDirectory.getAbsolutePath()
							+ "/" + getFileName(url));

					output = new FileOutputStream(
							myfont.getAbsolutePath());

					// Points the shared path at the file being written, so the error path deletes
					// this file.
					downloadedFontPath = myfont.getAbsolutePath();

					byte data[] = new byte[1024];

					int count = 0;

					while ((count = input.read(data)) != -1) {

						total += count;

						// Example: with totalBytes 200000, reading 50000 bytes publishes 50000 *
						// 100 / 200000 = 25. When no length was reported, the total stays 0 and no
						// progress is published.
						if (totalBytes > 0) publishProgress((int) ((total * 100) / totalBytes));
						output.write(data, 0, count);
					}

					output.flush();
					output.close();
					input.close();
				}
			} catch (Exception e) {
				// The partly written file is removed so a later tap does not take it for a
				// complete font.
				Log.e("Error: ", e.toString());
				new File(downloadedFontPath).delete();
				return null;
			} finally {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return downloadedFontPath;
		}

		@Override
		protected void onPostExecute(String file_url) {

			// The dialog from onPreExecute is dismissed before the result is checked.
			progressDialog.dismiss();
			if (file_url == null) {
				Toast.makeText(ATDeluxePhotoFrameFontText_Activity.this,
						"Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
				return;
			}

			// Reads the field, not file_url; on success both hold the same path.
			currentTypeface = Typeface.createFromFile(downloadedFontPath);
			textInput.setTypeface(currentTypeface);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			progressDialog.setProgress(progress[0]);
		}

		/**
		 * Runs on the main thread before doInBackground, so progressDialog exists by the time
		 * onProgressUpdate and onPostExecute use it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(
					ATDeluxePhotoFrameFontText_Activity.this);
			progressDialog
			.setMessage("Downloading Fonts. Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog
			.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	/**
	 * Receives the font-list response. It parses the result array into the index-aligned lists and
	 * builds a FontsAdapter over the thumbnails, with this activity as item listener. A failure
	 * shows a toast, and onFinish dismisses the loading dialog.
	 */
	private class FontListHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(Throwable error, String content) {

			super.onFailure(error, content);

			loadingDialog.dismiss();

			Toast.makeText(ATDeluxePhotoFrameFontText_Activity.this,
					"Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {

			super.onFinish();
			if (loadingDialog != null) {

				loadingDialog.dismiss();
			}
		}

		@Override
		public void onStart() {

			super.onStart();

		}

		@Override
		public void onSuccess(String content) {

			super.onSuccess(content);
			Log.e("len", "onSuccess" + content);

			// A null or empty body leaves the lists and the strip as they were.
			if (((content == null) || (content.length() <= 0))) {

			} else {
				try {

					// Expected shape: an object whose result array holds objects with font_name,
					// font_url and font_thumburl strings. getString throws on a missing key; the
					// catch below handles that after the lists were cleared, so they may be left
					// partly filled.
					JSONObject jsonResponse = new JSONObject(content);

					JSONArray jsonArray = jsonResponse.getJSONArray("result");
					fontUrls.clear();
					fontTitles.clear();
					thumbUrls.clear();
					fontChecked.clear();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						String fontName = object.getString("font_name");
						String fontUrl = object.getString("font_url");
						String thumbUrl = object.getString("font_thumburl");

						fontUrls.add(fontUrl);
						fontTitles.add(fontName);

						thumbUrls.add(thumbUrl);

					}

					String[] urlBuffer = new String[fontUrls.size()];
					String[] urls = fontUrls.toArray(urlBuffer);

					if (loadingDialog != null) {
						loadingDialog.dismiss();

						loadingDialog = null;
					}

					// One true mark per thumbnail, so no font starts selected.
					for (int i = 0; i < thumbUrls.size(); i++) {

						fontChecked.add(i, true);
					}
					fontsAdapter = new FontsAdapter(ATDeluxePhotoFrameFontText_Activity.this,
							thumbUrls, fontChecked);
					fontsAdapter.setOnItemClickListener(ATDeluxePhotoFrameFontText_Activity.this);
					fontsRecycler.setAdapter(fontsAdapter);

				} catch (Exception e) {

					e.printStackTrace();

					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		}
	}

	/**
	 * Takes the last path segment of the URL's file part and drops anything after a ? or #.
	 * Example: for the file part /fonts/Foo.ttf?v=2, the text after the last slash is Foo.ttf?v=2,
	 * splitting on ? keeps Foo.ttf, and splitting on # leaves it unchanged.
	 */
	public String getFileName(URL extUrl) {

		String filename = "";

		String filePath = extUrl.getFile();

		String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);

		String[] arrSplit = fileName.split("\\?");

		filename = arrSplit[0];

		arrSplit = filename.split("#");

		filename = arrSplit[0];

		return filename;
	}

	/**
	 * Instance form that takes the window token from the focused view, or from a new detached View
	 * when nothing has focus.
	 */
	public void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Find the currently focused view, so we can grab the correct window
		// token from it.
		View view = getCurrentFocus();

		// If no view currently has focus, create a new one, just so we can grab
		// a window token from it
		if (view == null) {
			view = new View(this);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
