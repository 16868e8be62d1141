/*
 * Drives each list adapter inside a RecyclerView attached to a Robolectric activity and checks
 * bound rows, visibility flags and what a tap reports. show() sets a fresh RecyclerView as the
 * activity's content and lays it out at 1000x3000, so every row gets a view holder. row() finds a
 * child view by adapter position, and tap() clicks it and pops the string the recorder built. The
 * recorder folds all four listener arguments into one string, so one assertEquals checks them
 * together. Both image loaders are torn down after each test because they keep process-wide state.
 */
package com.dravoza.adapter;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nova.instashape.R;

import com.bumptech.glide.Glide;
import com.dravoza.utils.CategoryModule;
import com.dravoza.utils.Wallpapermodel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list adapters that the editor screens create, each in a RecyclerView of a running activity:
 * rows bound per item, taps reported through RecyclerViewItemClickListener, flags shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * One asset path and one downloaded path. The tests check which path a tap reports and how the
     * progress bar treats each kind.
     */
    private static final String ASSET = "file:///android_asset/1_color-for-change.png";
    private static final String DOWNLOAD = "file:///sdcard/Download/brush.png";

    private AppCompatActivity activity;
    /**
     * Only the recorder adds entries here, and tap() removes the newest one.
     */
    private final List<String> taps = new ArrayList<>();
    private final RecyclerViewItemClickListener recorder = (pos, view, value, flag) -> taps.add(
            pos + " " + activity.getResources().getResourceEntryName(view.getId()) + " '" + value + "' " + flag);

    @Before
    public void startHost() {
        // A plain AppCompatActivity is enough as host: it supplies the theme, the resources and a
        // window for setContentView.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stopLoaders() {
        // Both loaders are singletons whose state would otherwise outlive the test. ImageLoader is
        // destroyed only when a test initialised it.
        Glide.tearDown();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Test
    public void imageListsBindARowPerItemAndReportTheTappedPath() {
        // The same two items, with every flag true, go to each of the eight image-list adapters.
        // The name of the listener setter differs between adapters: setItemClickListener or
        // setOnItemClickListener.
        List<Wallpapermodel> items = Arrays.asList(new Wallpapermodel(ASSET, true), new Wallpapermodel(DOWNLOAD, false));
        List<Boolean> loaded = Arrays.asList(true, true);
        List<Boolean> clicked = Arrays.asList(true, true);
        BKGAdapter bkg = new BKGAdapter(activity, items, loaded, clicked);
        bkg.setItemClickListener(recorder);
        checkImageList(bkg, R.id.ImgBkg);
        BrushListAdapter brush = new BrushListAdapter(activity, items, loaded, clicked);
        brush.setItemClickListener(recorder);
        checkImageList(brush, R.id.Imgbrush);
        EraserListAdapter eraser = new EraserListAdapter(activity, items, loaded, clicked);
        eraser.setOnItemClickListener(recorder);
        checkImageList(eraser, R.id.ImgEraserList);
        FrameListAdapter frame = new FrameListAdapter(activity, items, loaded, clicked);
        frame.setOnItemClickListener(recorder);
        checkImageList(frame, R.id.ImgFrameList);
        LightMaskListAdapter mask = new LightMaskListAdapter(activity, items, loaded, clicked);
        mask.setOnItemClickListener(recorder);
        checkImageList(mask, R.id.ImgLightMask);
        PatternListAdapter pattern = new PatternListAdapter(activity, items, loaded, clicked);
        pattern.setItemClickListener(recorder);
        checkImageList(pattern, R.id.ImgPatternList);
        ShapListAdapter shape = new ShapListAdapter(activity, items, loaded, clicked);
        shape.setItemClickListener(recorder);
        checkImageList(shape, R.id.ImgShapList);
        StickerAdapter sticker = new StickerAdapter(activity, items, loaded, clicked);
        sticker.setOnItemClickListener(recorder);
        checkImageList(sticker, R.id.ImgSticker);
    }

    private void checkImageList(RecyclerView.Adapter<?> adapter, int imageId) {
        RecyclerView list = show(adapter);
        // Both rows are bound because the 3000-pixel-high layout leaves room for them.
        assertEquals(2, list.getChildCount());
        // Glide shows the placeholder thumb at once, while the image loads.
        assertNotNull(((ImageView) row(list, 0, imageId)).getDrawable());
        // Row 1 is tapped because its path differs from row 0's, so the expected string proves the
        // adapter reports the tapped item's own path.
        assertEquals("1 " + activity.getResources().getResourceEntryName(imageId) + " '" + DOWNLOAD + "' false",
                tap(list, 1, imageId));
    }

    @Test
    public void imageListFlagsMarkTheSelectionAndTheDownloadsStillLoading() {
        List<Wallpapermodel> items = Arrays.asList(new Wallpapermodel(ASSET, true),
                new Wallpapermodel(DOWNLOAD, false), new Wallpapermodel(DOWNLOAD, false));
        // These lists are mutable because the test later changes flags in place and the adapter
        // must read them at bind time.
        List<Boolean> loaded = new ArrayList<>(Arrays.asList(false, false, true));
        List<Boolean> clicked = new ArrayList<>(Arrays.asList(true, false, true));
        ShapListAdapter adapter = new ShapListAdapter(activity, items, loaded, clicked);
        RecyclerView list = show(adapter);
        // An asset needs no download; a remote item not yet loaded shows the bar.
        assertEquals(INVISIBLE, row(list, 0, R.id.progressBar).getVisibility());
        assertEquals(VISIBLE, row(list, 1, R.id.progressBar).getVisibility());
        assertEquals(INVISIBLE, row(list, 2, R.id.progressBar).getVisibility());
        // false is the selected item.
        assertEquals(INVISIBLE, row(list, 0, R.id.ImgSelected).getVisibility());
        assertEquals(VISIBLE, row(list, 1, R.id.ImgSelected).getVisibility());
        assertEquals(INVISIBLE, row(list, 2, R.id.ImgSelected).getVisibility());

        // The caller marks row 1 loaded and moves the selection to row 0.
        loaded.set(1, true);
        clicked.set(1, true);
        clicked.set(0, false);
        // notifyDataSetChanged only marks the rows for rebinding. layOut runs the layout pass that
        // actually rebinds them before the assertions.
        adapter.notifyDataSetChanged();
        layOut(list);
        assertEquals(INVISIBLE, row(list, 1, R.id.progressBar).getVisibility());
        assertEquals(VISIBLE, row(list, 0, R.id.ImgSelected).getVisibility());
        assertEquals(INVISIBLE, row(list, 1, R.id.ImgSelected).getVisibility());

        // The background and sticker pickers never show the mark, even on the selected item.
        assertEquals(GONE, row(show(new BKGAdapter(activity, items, loaded, clicked)), 0, R.id.ImgSelected).getVisibility());
        assertEquals(GONE, row(show(new StickerAdapter(activity, items, loaded, clicked)), 0, R.id.ImgSelected).getVisibility());
    }

    @Test
    public void imageListsHideTheBarWhenARowThatWasLoadingIsReusedForAnAsset() {
        // One list object is reused for every adapter. Each pass clears it and adds a single
        // downloading item, so exactly one row exists.
        List<Wallpapermodel> items = new ArrayList<>();
        // loaded stays false throughout, so the bar must vanish for the asset only because the
        // item is an asset.
        List<Boolean> loaded = Arrays.asList(false);
        List<Boolean> clicked = Arrays.asList(true);
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new BKGListAdapter(activity, items, loaded, clicked),
                new EraserListAdapter(activity, items, loaded, clicked), new LightMaskListAdapter(activity, items, loaded, clicked),
                new PatternListAdapter(activity, items, loaded, clicked), new ShapListAdapter(activity, items, loaded, clicked),
                new BrushListAdapter(activity, items, loaded, clicked), new FrameListAdapter(activity, items, loaded, clicked))) {
            items.clear();
            items.add(new Wallpapermodel(DOWNLOAD, false));
            RecyclerView list = show(adapter);
            assertEquals(VISIBLE, row(list, 0, R.id.progressBar).getVisibility());
            // The same holder is rebound with an asset item while its bar is still visible from
            // the download.
            items.set(0, new Wallpapermodel(ASSET, true));
            adapter.notifyDataSetChanged();
            layOut(list);
            // The adapter's simple name is the assertion message, so a failure names which of the
            // seven adapters kept the bar.
            assertEquals(adapter.getClass().getSimpleName(), INVISIBLE, row(list, 0, R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void categoryListsFilterByNameIgnoringCaseAndRestoreAllOnEmptyText() {
        // The names are in mixed case: "FLOWERS" must match "SPRING flowers" and "Wild Flowers"
        // but not "nature".
        List<CategoryModule> names = new ArrayList<>(Arrays.asList(new CategoryModule("SPRING flowers", ""),
                new CategoryModule("nature", ""), new CategoryModule("Wild Flowers", "")));
        List<Boolean> loaded = Arrays.asList(true, true, true);
        List<Boolean> clicked = Arrays.asList(true, false, true);
        CategoryListAdapter adapter = new CategoryListAdapter(activity, names, loaded, clicked);
        adapter.setItemClickListener(recorder);
        RecyclerView list = show(adapter);
        assertEquals(3, list.getChildCount());
        TextView first = row(list, 0, R.id.txtCategoryName);
        // "SPRING flowers" is shown as "Spring flowers": first letter upper case, the rest lower
        // case.
        assertEquals("Spring flowers", first.getText().toString());
        // Row 0's flag is true and its text is grey 0xff999da9. Row 1's flag is false, so its text
        // is black and its mark is tinted 0xff7c20fd.
        assertEquals(0xff999da9, first.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(list, 1, R.id.txtCategoryName)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(0xff7c20fd, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row(list, 1, R.id.ImgSelected)).getColorFilter());

        adapter.filterCategories("FLOWERS");
        layOut(list);
        assertEquals(2, list.getChildCount());
        // After filtering, positions refer to the filtered rows, so "Wild Flowers" is now at
        // position 1 and the tap reports its name.
        assertEquals("1 llLatest 'Wild Flowers' false", tap(list, 1, R.id.llLatest));
        adapter.filterCategories("");
        layOut(list);
        assertEquals(3, list.getChildCount());
        // Empty text restores all three rows, so position 1 is "nature" again.
        assertEquals("1 llLatest 'nature' false", tap(list, 1, R.id.llLatest));

        // A copy of names, so the two category adapters do not share one list object.
        BKGCategoryListAdapter backgrounds = new BKGCategoryListAdapter(activity,
                new ArrayList<>(names), loaded, clicked);
        backgrounds.setItemClickListener(recorder);
        RecyclerView bkgList = show(backgrounds);
        // "Nat" matches "nature" regardless of case, leaving one row at position 0.
        backgrounds.filterCategories("Nat");
        layOut(bkgList);
        assertEquals(1, bkgList.getChildCount());
        assertEquals("0 llbkgLatest 'nature' false", tap(bkgList, 0, R.id.llbkgLatest));
    }

    @Test
    public void colourListsShowEachSwatchInItsColourAndMarkTheSelectedOne() {
        List<Integer> colors = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE);
        // For the swatches, false marks the selection, so only row 1 shows imgSelect.
        RecyclerDrawColorAdapter draw = new RecyclerDrawColorAdapter(activity, colors, Arrays.asList(true, false, true));
        draw.setItemClickListener(recorder);
        RecyclerView list = show(draw);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            Bitmap swatch = ((BitmapDrawable) ((ImageView) row(list, i, R.id.drawcolor_Iv)).getDrawable()).getBitmap();
            // The centre pixel of each swatch bitmap must equal its colour exactly, for example
            // Color.RED for row 0.
            assertEquals(colors.get(i).intValue(), swatch.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
        }
        assertEquals(INVISIBLE, row(list, 0, R.id.imgSelect).getVisibility());
        assertEquals(VISIBLE, row(list, 1, R.id.imgSelect).getVisibility());
        // A colour tap reports the position, the swatch view, an empty value and true.
        assertEquals("2 drawcolor_Iv '' true", tap(list, 2, R.id.drawcolor_Iv));

        // The effect list's first entry is "no effect": it shows its mark, never the selection.
        RecyclerEffectColorAdapter effect = new RecyclerEffectColorAdapter(activity, colors, Arrays.asList(false, false, true));
        effect.setItemClickListener(recorder);
        RecyclerView effects = show(effect);
        assertEquals(VISIBLE, row(effects, 0, R.id.imgNone).getVisibility());
        assertEquals(INVISIBLE, row(effects, 0, R.id.imgSelect).getVisibility());
        // The other effect rows hide the none mark with GONE, and row 1's false flag shows its
        // selection mark.
        assertEquals(GONE, row(effects, 1, R.id.imgNone).getVisibility());
        assertEquals(VISIBLE, row(effects, 1, R.id.imgSelect).getVisibility());
        assertEquals("1 effectcolor_Iv '' true", tap(effects, 1, R.id.effectcolor_Iv));
    }

    @Test
    public void effectColourRowsCloseTheAssetTheyDecode() throws Exception {
        // mNumRefs is AssetManager's private reference count, which rises while an asset stays
        // open. An unchanged count after rebinding shows that each decoded asset was closed.
        Field openAssets = AssetManager.class.getDeclaredField("mNumRefs");
        openAssets.setAccessible(true);
        RecyclerEffectColorAdapter effect = new RecyclerEffectColorAdapter(activity, Arrays.asList(Color.RED, Color.GREEN),
                Arrays.asList(true, true));
        RecyclerView list = show(effect);
        // Rebinding the rows already laid out inflates nothing, so only the swatch asset is opened.
        int before = openAssets.getInt(activity.getAssets());
        effect.notifyDataSetChanged();
        layOut(list);
        assertEquals(before, openAssets.getInt(activity.getAssets()));
    }

    @Test
    public void uilListsMarkUnflaggedRowsButTheFirstAndReportTheFlagAtTapTime() {
        // Registers the default configuration before the adapters use the loader. The @After
        // destroys it again.
        ImageLoader loader = initImageLoader();
        List<String> urls = Arrays.asList("assets://a.png", "assets://b.png", "assets://c.png");
        List<Boolean> ok = new ArrayList<>(Arrays.asList(false, false, true));
        RecycylerAdapter stickers = new RecycylerAdapter(activity, urls, ok, loader);
        stickers.setItemClickListener(recorder);
        RecyclerView list = show(stickers);
        assertEquals(3, list.getChildCount());
        // In these lists the OK mark shows on rows whose flag is false, except row 0, which stays
        // unmarked although its flag is false too.
        assertEquals(INVISIBLE, row(list, 0, R.id.OK_Iv).getVisibility());
        assertEquals(VISIBLE, row(list, 1, R.id.OK_Iv).getVisibility());
        assertEquals(INVISIBLE, row(list, 2, R.id.OK_Iv).getVisibility());
        // The flag changes after binding and before the tap. The reported true proves the adapter
        // reads the flag at tap time, not at bind time.
        ok.set(1, true);
        assertEquals("1 rawStickerImage_Iv '' true", tap(list, 1, R.id.rawStickerImage_Iv));

        LightmaskRecycylerAdapter masks = new LightmaskRecycylerAdapter(activity, urls, ok, loader);
        masks.setOnItemClickListener(recorder);
        RecyclerView maskList = show(masks);
        // Row 1 is already true in ok when the mask list is bound, so its mark is hidden.
        assertEquals(INVISIBLE, row(maskList, 1, R.id.OK_Iv).getVisibility());
        // The same timing check for the mask adapter, this time flipping row 2 to false after
        // binding.
        ok.set(2, false);
        assertEquals("2 rawLightMaskImage_Iv '' false", tap(maskList, 2, R.id.rawLightMaskImage_Iv));
    }

    @Test
    public void imageCellsTakeTheirSizeAndScalingAndReportTheirImage() {
        ImageLoader loader = initImageLoader();
        List<String> urls = Arrays.asList("assets://a.png", "assets://b.png");
        Overlay_Adapter overlays = new Overlay_Adapter(activity, urls, loader);
        overlays.setItemClickListener(recorder);
        RecyclerView list = show(overlays);
        assertEquals(2, list.getChildCount());
        // The cell is as big as its background drawable.
        assertEquals(150, row(list, 1, R.id.Image_recycler).getWidth());
        assertEquals("1 Image_recycler 'assets://b.png' false", tap(list, 1, R.id.Image_recycler));

        // The last argument selects the cell style. With 1 the image view is FIT_XY and exactly as
        // wide as its thumb. With 0, below, it is CENTER_INSIDE.
        RecyclerView eyes = show(new RecyclerEye_Adapter(activity, urls, loader, 1));
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) row(eyes, 0, R.id.Image_recycler)).getScaleType());
        assertEquals(row(eyes, 0, R.id.Image_recycler).getWidth(), row(eyes, 0, R.id.imgThumb).getWidth());
        RecyclerEye_Adapter eye = new RecyclerEye_Adapter(activity, urls, loader, 0);
        eye.setItemClickListener(recorder);
        eyes = show(eye);
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) row(eyes, 0, R.id.Image_recycler)).getScaleType());
        assertEquals("0 Image_recycler '' false", tap(eyes, 0, R.id.Image_recycler));

        // Takes drawable resource ids instead of URLs. Each cell shows its drawable as the image,
        // has no background, and is half the screen wide.
        MainRecyclerAdapter grid = new MainRecyclerAdapter(activity, Arrays.asList(R.drawable.image_thumb, R.drawable.ok_mark), loader);
        grid.setItemClickListener(recorder);
        RecyclerView cells = show(grid);
        ImageView cell = row(cells, 1, R.id.Image_recycler);
        assertNull(cell.getBackground());
        assertNotNull(cell.getDrawable());
        // Half of widthPixels, not half of the 1000-pixel list, so the cell width comes from the
        // display metrics.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, cells.getChildAt(1).getWidth());
        assertEquals("1 Image_recycler '' false", tap(cells, 1, R.id.Image_recycler));
    }

    @Test
    public void textListsReportTheRowTextOrTheGivenValue() {
        List<String> lines = Arrays.asList("Roses are red", "Violets are blue");
        List<Boolean> flags = Arrays.asList(false, false);
        // Poetry_Adapter reports the tapped line itself. PoetryClick_Adapter, below, reports the
        // value given to its constructor ("Love") and hides the next arrow.
        Poetry_Adapter poems = new Poetry_Adapter(activity, lines, flags);
        poems.setItemClickListener(recorder);
        RecyclerView list = show(poems);
        assertEquals(2, list.getChildCount());
        assertEquals("Violets are blue", ((TextView) row(list, 1, R.id.txt)).getText().toString());
        assertEquals(VISIBLE, row(list, 1, R.id.next).getVisibility());
        assertEquals("1 txt 'Violets are blue' false", tap(list, 1, R.id.txt));

        PoetryClick_Adapter quotes = new PoetryClick_Adapter(activity, lines, flags, "Love");
        quotes.setItemClickListener(recorder);
        RecyclerView quoteList = show(quotes);
        assertEquals("Roses are red", ((TextView) row(quoteList, 0, R.id.txt)).getText().toString());
        assertEquals(GONE, row(quoteList, 0, R.id.next).getVisibility());
        assertEquals("0 txt 'Love' false", tap(quoteList, 0, R.id.txt));
    }

    private ImageLoader initImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(activity));
        return loader;
    }

    /**
     * Each call builds a new RecyclerView and replaces the activity's content view with it.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layOut(list);
        return list;
    }

    private void layOut(RecyclerView list) {
        // Exact 1000x3000 specs make the layout independent of the screen and tall enough that
        // every row in these tests is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }

    private <T extends View> T row(RecyclerView list, int position, int id) {
        // A position without a laid-out row has no holder, so this throws NullPointerException
        // rather than returning null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String tap(RecyclerView list, int position, int id) {
        // performClick runs the adapter's listener synchronously, so the recorder has already
        // appended its line when it is removed here.
        row(list, position, id).performClick();
        return taps.remove(taps.size() - 1);
    }
}
