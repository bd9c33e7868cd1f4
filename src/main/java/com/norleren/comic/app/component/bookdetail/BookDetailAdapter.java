/*
 * Feeds a book detail list that mixes five row kinds: catalog chapters, a book card, comments,
 * section titles and grid book cards. Each nested row model returns a fixed type number that the
 * constructor maps to a layout. convert switches on the holder's view type, casts the item to the
 * matching model and fills that layout. Row width comes from CatalogSpanSizeLookup, which asks
 * this adapter for each position's type.
 */
package com.norleren.comic.app.component.bookdetail;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleren.comic.R;
import com.norleren.comic.app.util.DateUtils2;
import com.norleren.comic.app.util.ObjectUtils;
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.domain.model.Chapter;
import com.norleren.comic.domain.model.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import elritix.io.component.graphic.GlideRequest;
import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.widget.AspectRatioLayout;

public class BookDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

  public BookDetailAdapter() {
    this(new ArrayList<>());
  }

  private BookDetailAdapter(List<MultiItemEntity> data) {
    super(data);
    // These keys must equal the values the nested models return from getItemType, because convert
    // and the span lookup both switch on those numbers.
    addItemType(0, R.layout.item_comic_detail_catalog);
    addItemType(1, R.layout.book_list_item_2);
    addItemType(2, R.layout.comment_list_item_1);
    addItemType(4, R.layout.list_item_title_1);
    addItemType(5, R.layout.book_grid_item_2);
    setSpanSizeLookup(new CatalogSpanSizeLookup(this));
  }

  @Override
  protected void convert(BaseViewHolder helper, MultiItemEntity item) {
    switch (helper.getItemViewType()) {
      case 0:
        CatalogItem catalogItem = (CatalogItem) item;
        // Only the chapter code is shown in each catalog cell, converted to text.
        helper.setText(R.id.tv, String.valueOf(catalogItem.chapter.getCode()));
        break;
      case 1:
        BookItem bookItem = (BookItem) item;
        Book book = bookItem.book;
        boolean titleVisible = bookItem.titleVisible;
        ((GlideRequests) Glide.with(helper.itemView.getContext()))
            .loadString(book.getBigCover())
            .into((ImageView) helper.getView(R.id.book_item_cover));

        helper.setVisible(R.id.book_item_title, titleVisible)
            .setText(
                R.id.book_item_desc,
                TextUtils.isEmpty(book.getIntro()) ? "暂无简介" : book.getIntro())
            .setText(R.id.book_item_category, book.getCategory())
            .setText(R.id.book_item_subcategory, book.getSubCategory())
            .setText(R.id.book_item_name, book.getName());
        break;
      case 2:
        CommentItem commentItem = (CommentItem) item;
        boolean commentTitle = commentItem.titleVisible;
        boolean empty = commentItem.empty;
        boolean showAll = commentItem.showAll;

        // The edit button gets a click listener even on an empty row. The comment body is gone
        // when empty is true, and the empty-state view shows instead.
        helper.addOnClickListener(R.id.comment_item_edit)
            .setVisible(R.id.comment_item_empty, empty)
            .setVisible(R.id.comment_item_show_all, showAll)
            .setGone(R.id.comment_item_comment, !empty);

        if (showAll) {
          helper.addOnClickListener(R.id.comment_item_show_all);
        }

        // An empty row stops here, so its info is never read and may be null.
        if (empty) {
          break;
        }

        Comment comment = commentItem.info;
        List<Comment> replies = comment.getReplies();

        CircleImageView avatar = helper.getView(R.id.comment_item_avatar);
        ((GlideRequests) Glide.with(avatar.getContext()))
            .loadString(comment.getAvatar())
            .applyOptions(new RequestOptions().error(R.drawable.img_sign_user))
            .into(avatar);

        helper.setVisible(R.id.comment_item_title, commentTitle);

        helper.setText(R.id.comment_item_name, comment.getUserNick())
            .setText(
                R.id.comment_item_time,
                DateUtils.getRelativeTimeSpanString(
                    DateUtils2.parseDate(comment.getTime(), "yyyy-MM-dd HH:mm:ss"),
                    Calendar.getInstance().getTimeInMillis(),
                    DateUtils.DAY_IN_MILLIS))
            .setVisible(R.id.comment_item_good_tag, ObjectUtils.equals(comment.isGood(), "1"))
            .setVisible(R.id.comment_item_top_tag, ObjectUtils.equals(comment.isTop(), "1"))
            .addOnClickListener(R.id.comment_item_like)
            .addOnClickListener(R.id.comment_item_edit)
            .setText(R.id.comment_item_content, Html.fromHtml(comment.getContent()));

        IconTextView like = helper.getView(R.id.comment_item_like);
        // A liked comment shows at least 1 even when its count is 0: liked with 0 likes shows 1,
        // while liked with 5 shows 5. The button is then disabled, so a comment can be liked only
        // once from here.
        like.setText(String.valueOf(comment.getLiked() ? Math.max(comment.getLikes(), 1) : comment.getLikes()));
        like.setIcon(comment.getLiked() ? R.drawable.ic_comment_like_fill : R.drawable.ic_comment_like);
        like.setEnabled(!comment.getLiked());

        // Only the first reply is shown, always labelled with a fixed name string rather than the
        // reply's own user.
        boolean replyVisible = (replies != null && !replies.isEmpty());
        helper.setVisible(R.id.comment_item_replay, replyVisible);
        if (replyVisible) {
          Comment reply = replies.get(0);
          helper
              .setText(R.id.comment_item_replay_user_name, "作者")
              .setText(R.id.comment_item_replay_content, reply.getContent());
        }
        break;
      case 4:
        TitleItem titleItem = (TitleItem) item;
        helper.setText(R.id.list_item_title, titleItem.title);
        break;
      case 5:
        BookGridItem bookGridItem = (BookGridItem) item;
        Book book1 = bookGridItem.book;

        Uri cover = Uri.parse(book1.getBigCover2());
        AspectRatioLayout ratioView = helper.getView(R.id.book_item_ratio);
        ImageView coverView = helper.getView(R.id.book_item_cover);

        GlideRequest<Drawable> req;
        if (!book1.getBigCover2().isEmpty()) {
          // the cover URL carries its own width and height as query parameters
          float width = Float.parseFloat(cover.getQueryParameter("w"));
          float height = Float.parseFloat(cover.getQueryParameter("h"));
          ratioView.setAspectRatio(width, height);

          req = ((GlideRequests) Glide.with(helper.itemView.getContext())).loadString(book1.getBigCover2());
        } else {
          // Without a cover, the row uses a fixed 750 by 411 ratio and loads the bundled default
          // image instead.
          ratioView.setAspectRatio(750, 411);
          req =
              ((GlideRequests) Glide.with(helper.itemView.getContext()))
                  .loadResId(R.drawable.default_cover_horizontal_boutique);
        }
        // Both branches share these options, so the default image also serves as placeholder and
        // error image, cropped to fill the ratio-sized frame.
        req.transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.default_cover_horizontal_boutique)
            .error(R.drawable.default_cover_horizontal_boutique)
            .centerCrop()
            .into(coverView);

        helper
            .setText(R.id.book_item_name, book1.getName())
            .setText(R.id.book_item_intro, book1.getIntro());
        break;
    }
  }

  /**
   * Catalog row holding one chapter, whose code becomes the cell text.
   */
  public static final class CatalogItem implements MultiItemEntity {

    public Chapter chapter;

    public CatalogItem(Chapter chapter) {
      this.chapter = chapter;
    }

    @Override
    public int getItemType() {
      return 0;
    }
  }

  /**
   * Book card row; titleVisible toggles its title view.
   */
  public static final class BookItem implements MultiItemEntity {
    public Book book;
    public boolean titleVisible;

    @Override
    public int getItemType() {
      return 1;
    }
  }

  /**
   * Comment row. When empty is true, only the empty state shows and info is not read; showAll adds
   * a clickable show-all link.
   */
  public static final class CommentItem implements MultiItemEntity {
    public Comment info;
    public boolean titleVisible;
    public boolean empty;
    public boolean showAll;

    @Override
    public int getItemType() {
      return 2;
    }
  }

  public static final class TitleItem implements MultiItemEntity {
    public final String title;

    public TitleItem(String title) {
      this.title = title;
    }

    @Override
    public int getItemType() {
      return 4;
    }
  }

  public static final class BookGridItem implements MultiItemEntity {
    public Book book;

    public BookGridItem(Book book) {
      this.book = book;
    }

    @Override
    public int getItemType() {
      return 5;
    }
  }
}
