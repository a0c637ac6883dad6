/*
 * Composable screens for a flashcard round. FlashcardsRound keeps a shuffled deck, current index,
 * history list and done flag for each parsed deck. It ends the round through an effect when the
 * deck is empty, and otherwise hands that state to a content lambda through ma3.b. CardsPager
 * holds the offsets, rotation, scale and busy flag for the current card, animates a progress
 * fraction and passes all of it to its content lambda. finishRound uses the busy flag so that exit
 * animations do not overlap. FlashcardItem draws one card face with a drag-tinted border,
 * ResultScreen shows the score with its buttons, and each composable ends by registering a
 * restarter that holds its original arguments.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.zensalio.voicerecorder2.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FlashcardsKt {

	public static final int zeroInt = 0;
	public static final long greenColor;
	public static final long orangeColor;

	/**
	 * Renders the card at index in list. index must lie inside the list, because list.get(index)
	 * runs on every pass that is not skipped.
	 */
	public static final void CardsPager(List list, int index, so2 onResult, jq2 composer, int changed) {
		composer.W(-98697893);
		int i = changed | (composer.h(list) ? 4 : 2) | (composer.d(index) ? 32 : 16) | (composer.h(onResult) ? 256 : 128);
		// When every h/d check returns false, the bits are 2, 16 and 128, which sum to 146. If bit
		// 0 of changed is also clear, i & 147 equals 146 and the body is skipped through
		// composer.Q().
		if(composer.N(i & 1, (i & 147) != 146)) {

			cv2 haptics = (cv2) composer.j(bz0.l);
			// Each holder below is read from the composer and created only when the read returns
			// the empty marker, then stored back. This lets the same scope, offsets, rotation,
			// scale and busy flag survive later passes.
			Object coroutineScope = composer.K();
			mu empty = cy0.a;
			if(coroutineScope == empty) {
				coroutineScope = na8.y(composer);
				composer.e0(coroutineScope);
			}

			f71 scope = (f71) coroutineScope;
			po1 density = (po1) composer.j(bz0.h);
			// The threshold is 100 run through the density object's l0. The result reaches the
			// content lambda as currentThresh.
			float currentThresh = density.l0(100.0F);
			Object object1 = composer.K();
			if(object1 == empty) {
				object1 = la3.b(0.0F);
				composer.e0(object1);
			}

			am pagerOffsetX = (am) object1;
			Object object2 = composer.K();
			if(object2 == empty) {
				object2 = la3.b(0.0F);
				composer.e0(object2);
			}

			am pagerOffsetY = (am) object2;
			Object object3 = composer.K();
			if(object3 == empty) {
				object3 = la3.b(0.0F);
				composer.e0(object3);
			}

			am pagerRotation = (am) object3;
			Object object4 = composer.K();
			if(object4 == empty) {
				// Scale starts from 1, while both offsets and the rotation start from 0.
				object4 = la3.b(1.0F);
				composer.e0(object4);
			}

			am pagerScale = (am) object4;
			Object object5 = composer.K();
			if(object5 == empty) {
				object5 = androidx.compose.runtime.d.g(Boolean.valueOf(false));
				composer.e0(object5);
			}

			dm4 isBusy = (dm4) object5;
			Flashcard card = (Flashcard) list.get(index);
			// The progress target is (index + 1) / size, computed in float. For example, index 2
			// of a 10-card list gives 0.3, and the last card gives exactly 1.0.
			vo6 progress = em.b(((float) (index + 1)) / ((float) list.size()), ed0.S(300, 2, ux1.a), "flashcardsProgress", composer, 3072, 20);
			z88.G(ii6.c, null, cq8.x(-59798075, new CardsPagerContent(card, pagerOffsetX, pagerOffsetY, currentThresh, pagerRotation, density, pagerScale, haptics, scope, onResult, index, list, progress, isBusy), composer), composer, 3078);
		}else {
			composer.Q();
		}
		op5 restartScope = composer.r();
		if(restartScope == null) {
			return;
		}

		// The restarter keeps the original arguments and changed bits, so this pass can be re-run
		// with them.
		restartScope.d = new CardsPagerRestarter(list, index, onResult, changed);
	}

	/**
	 * Starts the exit of the current card. It sets the busy flag, fires haptic a(6), and launches
	 * FinishRoundAnimation in the given scope with every animated value, the known flag, the
	 * offset and the callback.
	 */
	public static final void finishRound(cv2 haptics, f71 coroutineScope, dm4 busyState, am pagerOffsetX, am pagerOffsetY, am pagerRotation, am pagerScale, so2 onResult, boolean isKnown, float offset) {
		// Ignore further input while an animation is already running
		if(!FlashcardsKt.isBusy(busyState)) {
			// The flag is set before the launch, so a second call arriving while the coroutine is
			// pending sees it and does nothing. This method never clears the flag.
			busyState.setValue(Boolean.TRUE);
			((o55) haptics).a(6);
			cq8.v(coroutineScope, null, null, new FinishRoundAnimation(pagerOffsetX, isKnown, offset, pagerOffsetY, pagerRotation, pagerScale, onResult, busyState, null), 3);
		}
	}

	/**
	 * Unboxes the busy flag. CardsPager creates this holder with Boolean false, so the cast holds
	 * for it.
	 */
	public static final boolean isBusy(dm4 busyState) {
		return (boolean)(((Boolean) busyState.getValue()));
	}

	/**
	 * Draws one face of a card. The rotation decides which face is shown, and pagerOffset tints
	 * the border.
	 */
	public static final void FlashcardItem(Flashcard card, float rotation, float pagerOffset, ih4 modifier, jq2 composer, int changed) {
		composer.W(633569559);
		int dirty = changed | (composer.f(card) ? 4 : 2) | (composer.c(rotation) ? 32 : 16) | (composer.c(pagerOffset) ? 256 : 128) | (composer.f(modifier) ? 0x800 : 0x400);
		// This is the same skip test as in CardsPager, with four arguments: 2 + 16 + 128 + 1024 =
		// 1170 when every check is false.
		if(composer.N(dirty & 1, (dirty & 0x493) != 1170)) {
			// Past half a turn the back side of the card is shown
			boolean isFlipped = rotation >= 90.0f;
			ry5 cardShape = sy5.a(22.0f);
			long pagerDragColor;
			// A drag of zero or to the positive side uses greenColor, and a negative drag uses the
			// theme's w colour. At exactly 0 the border alpha computed below is 0.
			if(pagerOffset >= 0.0f) {
				composer.V(-1025002111);
				composer.p(false);
				pagerDragColor = FlashcardsKt.greenColor;
			}
			else {
				composer.V(-1025000772);
				pagerDragColor = ((xt0) composer.j(zt0.a)).w;
				composer.p(false);
			}

			// The rotation layer is rebuilt when the rotation bits equal 32 or nothing is cached,
			// so a new angle is never paired with an old layer.
			boolean rotationChanged = (dirty & 0x70) == 32;
			Object rotationLayer = composer.K();
			mu empty = cy0.a;
			if(rotationChanged || rotationLayer == empty) {
				rotationLayer = new CardRotationLayer(rotation);
				composer.e0(rotationLayer);
			}

			ih4 cardModifier = mb1.h(wd1.v(modifier, ((so2) rotationLayer)), cardShape);
			long cardBackground;
			if(isFlipped) {
				composer.V(-1024980722);
				sp6 colors = zt0.a;
				// The back face gets bf7.r of colour a at 0.22 alpha and colour r, while the front
				// uses r alone, so the two faces differ in background.
				cardBackground = bf7.r(qt0.b(((xt0) composer.j(colors)).a, 0.22f), ((xt0) composer.j(colors)).r);
				composer.p(false);
			}
			else {
				composer.V(-1024977467);
				cardBackground = ((xt0) composer.j(zt0.a)).r;
				composer.p(false);
			}

			ih4 backgroundModifier = na8.n(cardModifier, cardBackground, ma3.o);
			// Border alpha is |pagerOffset| capped at 1. An offset of -0.4 gives the w colour at
			// 0.4, while 2.5 gives green at 1.0.
			float dragStrength = Math.abs(pagerOffset);
			if(dragStrength > 1.0f) {
				dragStrength = 1.0f;
			}

			ih4 borderModifier = q58.s(backgroundModifier, 2.0f, qt0.b(pagerDragColor, dragStrength), cardShape);
			x34 boxMeasurePolicy = nd0.d(jo5.f, false);
			int compositeKeyHash = Long.hashCode(composer.T);
			v25 localMap = composer.l();
			ih4 materializedModifier = rx.O(composer, borderModifier);
			xx0.Ro.getClass();
			// composer.S chooses between creating the node through dm3.S and calling h0. The
			// matching close is composer.p(true) after the text.
			composer.Y();
			if(composer.S) {
				composer.k(dm3.S);
			}
			else {
				composer.h0();
			}

			Integer keyHash = compositeKeyHash;

			// The measure policy, locals, key hash and modifier are written to the node in this
			// order before the text child is added.
			zg6.j(rz1.i, composer, boxMeasurePolicy);
			zg6.j(rz1.h, composer, localMap);
			zg6.j(rz1.j, composer, keyHash);
			zg6.i(composer);
			zg6.j(rz1.g, composer, materializedModifier);
			// A flipped card shows the back text with typography j and bl2.d. Otherwise it shows
			// the front text with typography g and bl2.e.
			String text = isFlipped ? card.back : card.front;
			q37 textStyle;
			if(!isFlipped) {
				composer.V(-1241183109);
				textStyle = q37.a(((tf7) composer.j(vf7.a)).g, 0L, 0L, bl2.e, null, 0L, 0L, null, 16777211);
				composer.p(false);
			}
			else {
				composer.V(-1241291330);
				textStyle = q37.a(((tf7) composer.j(vf7.a)).j, 0L, 0L, bl2.d, null, 0L, 0L, null, 16777211);
				composer.p(false);
			}

			fh4 baseModifier = fh4.a;
			long textColor = ((xt0) composer.j(zt0.a)).q;
			ih4 textScrollModifier = vx7.F(ng8.E(baseModifier, 24.0f), vx7.D(composer), true);
			Object textSemantics = composer.K();
			if(textSemantics == empty) {
				textSemantics = new LambdaGroup(23);
				composer.e0(textSemantics);
			}

			so2 semanticsBlock = (so2) textSemantics;
			AtomicInteger idCounter = v86.a;
			ih4 textModifier = textScrollModifier.d(new hq0(semanticsBlock));
			// The text layer is keyed on the flip state. It is rebuilt when the rotation crosses
			// 90 and reused while the card stays on one side.
			boolean flipChanged = composer.g(isFlipped);
			Object textFlipLayer = composer.K();
			if(flipChanged || textFlipLayer == empty) {
				textFlipLayer = new CardTextFlipLayer(isFlipped);
				composer.e0(textFlipLayer);
			}

			v27.b(text, wd1.v(textModifier, (so2) textFlipLayer), textColor, 0L, null, null, 0L, null, new yy6(3), 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 130040);
			composer.p(true);
		}
		else {
			composer.Q();
		}

		op5 restartScope = composer.r();
		if(restartScope == null) {
			return;
		}

		restartScope.d = new FlashcardItemRestarter(card, rotation, pagerOffset, modifier, changed);
	}

	/**
	 * Runs one round over parsedDeck and calls onRoundEnd once the deck holds no cards.
	 */
	public static final void FlashcardsRound(ParsedResult parsedDeck, qo2 onRoundEnd, jq2 composer, int changed) {
		composer.W(1437895980);
		int i = (composer.h(parsedDeck) ? 4 : 2) | changed;
		// onRoundEnd is compared only when the caller left bits 0x30 clear. Otherwise the caller's
		// bits for it are used as given.
		if((changed & 0x30) == 0) {
			i |= (composer.h(onRoundEnd) ? 0x20 : 16);
		}

		if(composer.N(i & 1, (i & 19) != 18)) {
			// The deck, index, history and done flag share one key: parsedDeck's bits equal 4 or f
			// reports a change. When that happens, all four are rebuilt, so a new deck starts
			// reshuffled at index 0 with an empty history and done set to false.
			boolean deckChanged = (i & 14) == 4 || composer.f(parsedDeck);
			Object deckState = composer.K();
			mu empty = cy0.a;
			if(deckChanged || deckState == empty) {
				List list = jt0.J0((Iterable) parsedDeck.cards);
				// The shuffle runs only inside the rebuild branch, so a deck is shuffled once per
				// parsedDeck, not on every pass.
				Collections.shuffle(list);
				deckState = androidx.compose.runtime.d.g(list);
				composer.e0(deckState);
			}

			dm4 deck = (dm4) deckState;
			boolean indexChanged = (i & 14) == 4 || composer.f(parsedDeck);
			Object indexState = composer.K();
			if(indexChanged || indexState == empty) {
				indexState = androidx.compose.runtime.d.d(0);
				composer.e0(indexState);
			}

			uk6 currentIndex = (uk6) indexState;
			boolean historyChanged = (i & 14) == 4 || composer.f(parsedDeck);
			Object historyState = composer.K();
			if(historyChanged || historyState == empty) {
				historyState = new SnapshotStateList();
				composer.e0(historyState);
			}

			SnapshotStateList history = (SnapshotStateList) historyState;
			boolean doneChanged = (i & 14) == 4 || composer.f(parsedDeck);
			Object doneState = composer.K();
			if(doneChanged || doneState == empty) {
				doneState = androidx.compose.runtime.d.g(Boolean.valueOf(false));
				composer.e0(doneState);
			}

			dm4 isDone = (dm4) doneState;
			cv2 haptics = (cv2) composer.j(bz0.l);
			// With no cards the round ends at once. An effect keyed on bi7.a runs RoundEndEffect
			// with onRoundEnd, and the function returns early after registering a restarter with
			// variant 0.
			if(((List) deck.getValue()).isEmpty()) {
				composer.V(-1644267401);
				boolean callbackChanged = (i & 0x70) == 0x20;
				Object roundEndEffect = composer.K();
				if(callbackChanged || roundEndEffect == empty) {
					roundEndEffect = new RoundEndEffect(onRoundEnd, null, 0);
					composer.e0(roundEndEffect);
				}

				na8.i(((gp2) roundEndEffect), composer, bi7.a);
				composer.p(false);
				op5 restartScope = composer.r();
				if(restartScope != null) {
					restartScope.d = new FlashcardsRoundRestarter(parsedDeck, onRoundEnd, changed, 0);
				}
				return;
			}

			composer.V(-1644206858);
			composer.p(false);
			Boolean done = (Boolean) isDone.getValue();
			Object transitionSpec = composer.K();
			if(transitionSpec == empty) {
				transitionSpec = new LambdaGroup(24);
				composer.e0(transitionSpec);
			}

			// The done flag, a cached transition lambda and the content lambda that holds all
			// round state go to ma3.b under the label flashcardsRound.
			ma3.b(done, null, (so2) transitionSpec, null, "flashcardsRound", null, cq8.x(1641390729, new FlashcardsRoundContent(history, deck, currentIndex, isDone, onRoundEnd, haptics), composer), composer, 1597824);
		}else {
			composer.Q();
		}

		op5 restartScope = composer.r();
		if(restartScope == null) {
			return;
		}

		// Variant 1 marks the normal path; the empty-deck path above registers variant 0.
		restartScope.d = new FlashcardsRoundRestarter(parsedDeck, onRoundEnd, changed, 1);
	}

	/**
	 * Shows how many cards were known, an optional button for the unknown cards, and a finish
	 * button.
	 */
	public static final void ResultScreen(int cardCount, int unknownCount, qo2 onConfirmWordResult, qo2 onFinish, jq2 composer, int changed) {
		composer.W(-951374157);
		int dirty = changed | (composer.d(cardCount) ? 4 : 2) | (composer.d(unknownCount) ? 32 : 16) | (composer.h(onConfirmWordResult) ? 256 : 128) | (composer.h(onFinish) ? 2048 : 1024);
		if(composer.N(dirty & 1, (dirty & 1171) != 1170)) {
			int allKnown;
			// An unknownCount of 0 selects the all-known variant: the ng8.w icon, green tint, the
			// all-known title, no confirm button, and bg0.b colours on the finish button.
			if(unknownCount == 0) {
				allKnown = 1;
			}
			else {
				allKnown = 0;
			}

			ih4 rootModifier = vx7.F(ng8.E(ii6.c, 16.0f), vx7.D(composer), true);
			ea0 centerHorizontally = jo5.n;
			lu arrangement = qu.c;
			ju0 columnMeasurePolicy = hu0.a(arrangement, centerHorizontally, composer, 0);
			int compositeKeyHash = Long.hashCode(composer.T);
			v25 localMap = composer.l();
			ih4 columnRootNodeElement = rx.O(composer, rootModifier);
			xx0.Ro.getClass();
			composer.Y();
			boolean inserting = composer.S;
			b83 nodeFactory = dm3.S;
			if(inserting) {
				composer.k(nodeFactory);
			}
			else {
				composer.h0();
			}

			ex0 measurePolicySetter = rz1.i;
			zg6.j(measurePolicySetter, composer, columnMeasurePolicy);
			ex0 localMapSetter = rz1.h;
			zg6.j(localMapSetter, composer, localMap);
			Integer keyHash = compositeKeyHash;
			ex0 keyHashSetter = rz1.j;
			zg6.j(keyHashSetter, composer, keyHash);
			zg6.i(composer);
			ex0 modifierSetter = rz1.g;
			zg6.j(modifierSetter, composer, columnRootNodeElement);
			fh4 baseModifier = fh4.a;
			ih4 scoresColumnModifier = ii6.c(baseModifier, 1.0f);
			sp6 colors = zt0.a;
			ih4 scoresColumnModifierA = ng8.E(na8.n(scoresColumnModifier, ((xt0) composer.j(colors)).r, sy5.a(22.0f)), 20.0f);
			ju0 columnMeasureA = hu0.a(arrangement, jo5.o, composer, 0x30);
			int compositeKeyHashA = Long.hashCode(composer.T);
			v25 localMapA = composer.l();
			ih4 scoresRootNodeElement = rx.O(composer, scoresColumnModifierA);
			composer.Y();
			if(composer.S) {
				composer.k(nodeFactory);
			}
			else {
				composer.h0();
			}

			zg6.j(measurePolicySetter, composer, columnMeasureA);
			zg6.j(localMapSetter, composer, localMapA);
			xg8.q(compositeKeyHashA, composer, keyHashSetter, composer);
			zg6.j(modifierSetter, composer, scoresRootNodeElement);
			r23 icon;
			if(allKnown != 0) {
				icon = ng8.w();
			}
			else {
				// Build the autorenew icon once and cache it
				icon = ob1.y;
				// ob1.y is a static cache, so the path is built on the first screen with unknown
				// cards and reused afterwards.
				if(icon == null) {
					q23 iconBuilder = new q23("Filled.Autorenew", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
					int fillType = qm7.a;
					ml6 fill = new ml6(qt0.b);
					n43 path = new n43();
					path.h(12.0f, 6.0f);
					path.l(3.0f);
					path.g(4.0f, -4.0f);
					path.g(-4.0f, -4.0f);
					path.l(3.0f);
					path.c(-4.42f, 0.0f, -8.0f, 3.58f, -8.0f, 8.0f);
					path.c(0.0f, 1.57f, 0.46f, 3.03f, 1.24f, 4.26f);
					path.f(6.7f, 14.8f);
					path.c(-0.45f, -0.83f, -0.7f, -1.79f, -0.7f, -2.8f);
					path.c(0.0f, -3.31f, 2.69f, -6.0f, 6.0f, -6.0f);
					path.a();
					path.h(18.76f, 7.74f);
					path.f(17.3f, 9.2f);
					path.c(0.44f, 0.84f, 0.7f, 1.79f, 0.7f, 2.8f);
					path.c(0.0f, 3.31f, -2.69f, 6.0f, -6.0f, 6.0f);
					path.l(-3.0f);
					path.g(-4.0f, 4.0f);
					path.g(4.0f, 4.0f);
					path.l(-3.0f);
					path.c(4.42f, 0.0f, 8.0f, -3.58f, 8.0f, -8.0f);
					path.c(0.0f, -1.57f, -0.46f, -3.03f, -1.24f, -4.26f);
					path.a();
					q23.a(iconBuilder, path.a, fill);
					icon = iconBuilder.b();
					ob1.y = icon;
				}
			}

			// The icon tint is orange when any card was unknown and green otherwise.
			v13.a(icon, null, ii6.h(baseModifier, 48.0f), allKnown == 0 ? FlashcardsKt.orangeColor : FlashcardsKt.greenColor, composer, 0x1B0, 0);
			db6.a(composer, ii6.d(baseModifier, 12.0f));
			// The format arguments are known and total. For example, 10 cards with 3 unknown pass
			// 7 and 10.
			String known = pi6.o(R.string.flashcards_result_known_text, new Object[]{cardCount - unknownCount, cardCount}, composer);
			sp6 typography = vf7.a;
			q37 knownStyle = q37.a(((tf7) composer.j(typography)).h, 0L, 0L, bl2.e, null, 0L, 0L, null, 16777211);
			v27.b(known, null, ((xt0) composer.j(colors)).s, 0L, null, null, 0L, null, new yy6(3), 0L, 0, false, 0, 0, knownStyle, composer, 0, 0, 130042);
			String title;
			if(allKnown != 0) {
				title = pi6.n(R.string.flashcards_result_all_known, composer);
			}
			else {
				title = pi6.n(R.string.flashcards_result_keep_practising, composer);
			}

			q37 titleStyle = q37.a(((tf7) composer.j(typography)).g, 0L, 0L, bl2.f, null, 0L, 0L, null, 16777211);
			v27.b(title, null, ((xt0) composer.j(colors)).q, 0L, null, null, 0L, null, new yy6(3), 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 130042);
			db6.a(composer, ii6.d(baseModifier, 24.0f));
			if(allKnown == 0) {
				composer.V(-1159365502);
				// (dirty >> 6) & 14 moves onConfirmWordResult's 256/128 bits down to 4/2, the slot
				// the callee reads for its first argument.
				ob1.a(onConfirmWordResult, ii6.d(ii6.c(baseModifier, 1.0f), 50.0f), false, sy5.a(16.0f), null, null, null, cq8.x(-1461094550, new UnknownCardsButtonContent(unknownCount), composer), composer, ((dirty >> 6) & 14) | 805306416, 500);
				db6.a(composer, ii6.d(baseModifier, 10.0f));
				composer.p(false);
			}
			else {
				composer.V(-1158780253);
				composer.p(false);
			}

			ih4 finishButtonModifier = ii6.d(ii6.c(baseModifier, 1.0f), 50.0f);
			ry5 finishButtonShape = sy5.a(16.0f);
			ag0 screenButtonColors;
			if(allKnown != 0) {
				composer.V(-1158527138);
				rz4 buttonDefaults = bg0.a;
				screenButtonColors = bg0.b((xt0) composer.j(colors));
				composer.p(false);
			}
			else {
				composer.V(-1158446910);
				rz4 buttonDefaults = bg0.a;
				screenButtonColors = bg0.a(((xt0) composer.j(colors)).H, ((xt0) composer.j(colors)).q, composer, 12);
				composer.p(false);
			}

			// Likewise, (dirty >> 9) & 14 shifts onFinish's 2048/1024 bits down to 4/2.
			ob1.a(onFinish, finishButtonModifier, false, finishButtonShape, screenButtonColors, null, null, FlashcardsSingletons.finishButtonContent, composer, ((dirty >> 9) & 14) | 805306416, 0x1E4);
			// Two closes are needed: the first ends the inner scores column, the second ends the
			// root column opened earlier.
			composer.p(true);
			composer.p(true);
		}else {
			composer.Q();
		}

		op5 restartScope = composer.r();
		if(restartScope == null) {
			return;
		}

		restartScope.d = new ResultScreenRestarter(cardCount, unknownCount, onConfirmWordResult, onFinish, changed);
	}

	static {
		// Both colours are built once when the class loads and are shared by FlashcardItem and
		// ResultScreen.
		greenColor = bf7.d(4283215696L);
		orangeColor = bf7.d(4294940672L);
	}
}
