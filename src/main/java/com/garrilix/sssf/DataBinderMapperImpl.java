/*
 * Resolves this module's data-binding layouts to their generated binding classes and translates
 * between layout tags, layout ids and bindable property names. getDataBinder maps a resource
 * layout id to a small local constant, checks that the root view's tag names the same layout, and
 * then builds the matching binding. Layouts that are not in the table give null, and
 * collectDependencies lists the mappers of the libraries this module uses. getLayoutId and
 * convertBrIdToString are reverse lookups backed by tables that are created on first use.
 */
package com.garrilix.sssf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout that does not belong to this module.
   */
  private static final int LAYOUT_FRAGMENTTOOLALLUSION = 1;

  private static final int LAYOUT_FRAGMENTTOOLIDIOMANALYSIS = 2;

  private static final int LAYOUT_FRAGMENTTOOLREAD = 3;

  private static final int LAYOUT_FRAGMENTTOOLXIAOMIMAIN = 4;

  private static final int LAYOUT_ITEMDICTIONARYIDIOM = 5;

  private static final int LAYOUT_ITEMTOOLIDIOMSTORY = 6;

  private static final int LAYOUT_LAYOUTDEFAULTPAGE = 7;

  private static final int LAYOUT_LAYOUTEMPTYPAGE = 8;

  private static final int LAYOUT_LAYOUTFAILPAGE = 9;

  private static final int LAYOUT_LAYOUTLOADINGPAGE = 10;

  private static final int LAYOUT_LAYOUTONEIDIOM = 11;

  private static final int LAYOUT_LAYOUTONEIDIOMXIAOMI = 12;

  private static final int LAYOUT_MEDIALAYOUTQUIZ = 13;

  private static final int LAYOUT_TOOLFRAGMENTCLOCKLIST = 14;

  private static final int LAYOUT_TOOLFRAGMENTCLOCKMORE = 15;

  private static final int LAYOUT_TOOLFRAGMENTFIND = 16;

  private static final int LAYOUT_TOOLFRAGMENTQUIZ = 17;

  private static final int LAYOUT_TOOLFRAGMENTREMEMBERXIAOMI = 18;

  private static final int LAYOUT_TOOLFRAGMENTVIDEO = 19;

  /**
   * Maps each R.layout id of this module to its local constant, with a capacity matching the 19
   * entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_all_usion, LAYOUT_FRAGMENTTOOLALLUSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_idiom_analysis, LAYOUT_FRAGMENTTOOLIDIOMANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_read, LAYOUT_FRAGMENTTOOLREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_xiaomi_main, LAYOUT_FRAGMENTTOOLXIAOMIMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dictionary_idiom, LAYOUT_ITEMDICTIONARYIDIOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tool_idiom_story, LAYOUT_ITEMTOOLIDIOMSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_default_page, LAYOUT_LAYOUTDEFAULTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_page, LAYOUT_LAYOUTEMPTYPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fail_page, LAYOUT_LAYOUTFAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading_page, LAYOUT_LAYOUTLOADINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_one_idiom, LAYOUT_LAYOUTONEIDIOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_one_idiom_xiaomi, LAYOUT_LAYOUTONEIDIOMXIAOMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_layout_quiz, LAYOUT_MEDIALAYOUTQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_fragment_clock_list, LAYOUT_TOOLFRAGMENTCLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_fragment_clock_more, LAYOUT_TOOLFRAGMENTCLOCKMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_fragment_find, LAYOUT_TOOLFRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_fragment_quiz, LAYOUT_TOOLFRAGMENTQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_fragment_remember_xiaomi, LAYOUT_TOOLFRAGMENTREMEMBERXIAOMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tool_fragment_video, LAYOUT_TOOLFRAGMENTVIDEO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the five mappers added, each coming from a library whose layouts this
    // module may bind.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.example.library_mvvm.DataBinderMapperImpl());
    result.add(new com.garrilix.common.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.tool_fragment_find gives 16 (LAYOUT_TOOLFRAGMENTFIND), and any id
    // missing from the table gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag identifies which layout file the view was inflated from. Without it the layout
      // cannot be checked, so this is a hard failure and not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag of its own layout with the _0 suffix. A view carrying any
      // other tag gets an IllegalArgumentException naming the expected layout and the received
      // tag, instead of being bound to the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTTOOLALLUSION: {
          // The tag string must equal this literal exactly, so a tag with a different suffix for
          // the same layout is rejected.
          if ("layout/fragment_tool_all_usion_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.FragmentToolAllUsionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_all_usion is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLIDIOMANALYSIS: {
          if ("layout/fragment_tool_idiom_analysis_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.FragmentToolIdiomAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_idiom_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLREAD: {
          if ("layout/fragment_tool_read_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.FragmentToolReadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_read is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLXIAOMIMAIN: {
          if ("layout/fragment_tool_xiaomi_main_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.FragmentToolXiaomiMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_xiaomi_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDICTIONARYIDIOM: {
          if ("layout/item_dictionary_idiom_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ItemDictionaryIdiomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dictionary_idiom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOOLIDIOMSTORY: {
          if ("layout/item_tool_idiom_story_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ItemToolIdiomStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tool_idiom_story is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDEFAULTPAGE: {
          if ("layout/layout_default_page_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.LayoutDefaultPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_default_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMPTYPAGE: {
          if ("layout/layout_empty_page_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.LayoutEmptyPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFAILPAGE: {
          if ("layout/layout_fail_page_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.LayoutFailPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fail_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADINGPAGE: {
          if ("layout/layout_loading_page_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.LayoutLoadingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTONEIDIOM: {
          if ("layout/layout_one_idiom_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.LayoutOneIdiomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_one_idiom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTONEIDIOMXIAOMI: {
          if ("layout/layout_one_idiom_xiaomi_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.LayoutOneIdiomXiaomiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_one_idiom_xiaomi is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIALAYOUTQUIZ: {
          if ("layout/media_layout_quiz_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.MediaLayoutQuizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_layout_quiz is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLFRAGMENTCLOCKLIST: {
          if ("layout/tool_fragment_clock_list_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ToolFragmentClockListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_clock_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLFRAGMENTCLOCKMORE: {
          if ("layout/tool_fragment_clock_more_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ToolFragmentClockMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_clock_more is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLFRAGMENTFIND: {
          if ("layout/tool_fragment_find_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ToolFragmentFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLFRAGMENTQUIZ: {
          if ("layout/tool_fragment_quiz_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ToolFragmentQuizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_quiz is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLFRAGMENTREMEMBERXIAOMI: {
          if ("layout/tool_fragment_remember_xiaomi_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ToolFragmentRememberXiaomiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_remember_xiaomi is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLFRAGMENTVIDEO: {
          if ("layout/tool_fragment_video_0".equals(tag)) {
            return new com.garrilix.sssf.databinding.ToolFragmentVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tool_fragment_video is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // above either returns or throws.
    return null;
  }

  /**
   * The array form returns null for every input. For a layout in this module, it first throws if
   * the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns null before any lookup, so views[0] is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the table, so the HashMap is never queried with a null
    // key.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/tool_fragment_video_0" gives R.layout.tool_fragment_video, while an
    // unknown tag gives null here and 0 from the method.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id with no entry, for example 11 or any negative value, because
   * SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested static class, this table is created only when convertBrIdToString first touches
   * sKeys, not when the mapper is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Covers ids 0 through 10 with no gaps, matching the capacity of 11. Id 0 is the "_all" entry
     * that stands for every property.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callback");
      sKeys.put(2, "click");
      sKeys.put(3, "controller");
      sKeys.put(4, "errorDes");
      sKeys.put(5, "errorDescription");
      sKeys.put(6, "isTransparent");
      sKeys.put(7, "item");
      sKeys.put(8, "mIsTransparent");
      sKeys.put(9, "resource");
      sKeys.put(10, "vm");
    }
  }

  /**
   * As a nested static class, this table is created on the first call to getLayoutId with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its keys are the same tag strings that getDataBinder checks, so the two tables must list the
     * same 19 layouts with the same tags.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/fragment_tool_all_usion_0", R.layout.fragment_tool_all_usion);
      sKeys.put("layout/fragment_tool_idiom_analysis_0", R.layout.fragment_tool_idiom_analysis);
      sKeys.put("layout/fragment_tool_read_0", R.layout.fragment_tool_read);
      sKeys.put("layout/fragment_tool_xiaomi_main_0", R.layout.fragment_tool_xiaomi_main);
      sKeys.put("layout/item_dictionary_idiom_0", R.layout.item_dictionary_idiom);
      sKeys.put("layout/item_tool_idiom_story_0", R.layout.item_tool_idiom_story);
      sKeys.put("layout/layout_default_page_0", R.layout.layout_default_page);
      sKeys.put("layout/layout_empty_page_0", R.layout.layout_empty_page);
      sKeys.put("layout/layout_fail_page_0", R.layout.layout_fail_page);
      sKeys.put("layout/layout_loading_page_0", R.layout.layout_loading_page);
      sKeys.put("layout/layout_one_idiom_0", R.layout.layout_one_idiom);
      sKeys.put("layout/layout_one_idiom_xiaomi_0", R.layout.layout_one_idiom_xiaomi);
      sKeys.put("layout/media_layout_quiz_0", R.layout.media_layout_quiz);
      sKeys.put("layout/tool_fragment_clock_list_0", R.layout.tool_fragment_clock_list);
      sKeys.put("layout/tool_fragment_clock_more_0", R.layout.tool_fragment_clock_more);
      sKeys.put("layout/tool_fragment_find_0", R.layout.tool_fragment_find);
      sKeys.put("layout/tool_fragment_quiz_0", R.layout.tool_fragment_quiz);
      sKeys.put("layout/tool_fragment_remember_xiaomi_0", R.layout.tool_fragment_remember_xiaomi);
      sKeys.put("layout/tool_fragment_video_0", R.layout.tool_fragment_video);
    }
  }
}
