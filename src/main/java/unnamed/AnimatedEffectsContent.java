/*
 * Composable lambda that wraps a given child function in a layout node whose alpha and scale
 * animate according to whether startValue equals endValue. Equal values start the layer at alpha 0
 * and scale 0.8; unequal values start it at 1 and 1. AlphaEffect and RecordingSuspendLambda are
 * each passed to MediaHelpers.rememberInvokable with that equality flag as the key. The animated
 * layer is combined with semantics built from title and startValue. The result is set on a node
 * that uses a box layout policy, and the child is invoked inside that node.
 */
package unnamed;

public final class AnimatedEffectsContent implements Composable3 {
    public final ColorStyle2 startValue;
    public final ColorStyle2 endValue;
    public final ComposeTheme shape;
    public final String title;

    public AnimatedEffectsContent(ColorStyle2 startValue, ColorStyle2 endValue, ComposeTheme shape, String title) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.shape = shape;
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Function2 composableFunction = (Function2) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();

        // When neither bit of mask 6 is set in the incoming flags, bit 4 or bit 2 is added
        // depending on composer.h for the content function. For example, 0 becomes 4 or 2, while 6
        // is left unchanged.
        if ((intValue & 6) == 0) {
            intValue |= composer.h(composableFunction) ? 4 : 2;
        }
        // The second argument is false only when the bits under mask 19 read exactly 18. For
        // example, flags 18 or 50 make it false, while 19 or 20 make it true.
        if (composer.N(intValue & 1, (intValue & 19) != 18)) {
            ColorStyle2 point = this.endValue;
            ColorStyle2 point2 = this.startValue;
            // Only this equality decides the animation start values; endValue is read nowhere
            // else.
            boolean isEndPointsPoint = Checks.areEqual(point2, point);
            MotionToken spec = MotionToken.FastEffects;
            AnimationSpec animationSpec = StateFlowUtils.motionSpec(spec, composer);
            boolean invalidPoint = composer.f(point2) | composer.h(this.shape);
            Object v = composer.K();
            Lock emptyLock = SlotValues.empty;
            // Every cached object below follows the same rule: it is rebuilt when any checked
            // input reports a change or the slot read returns SlotValues.empty, and is then stored
            // back with composer.e0. Here the DispatchTask depends on startValue and shape.
            if (invalidPoint || v == emptyLock) {
                v = new DispatchTask(12, point2, this.shape);
                composer.e0(v);
            }
            Thunk dispatchFunction = (Thunk) v;
            Object v2 = composer.K();
            if (v2 == emptyLock) {
                // alpha starts hidden when both values are equal
                float initialAlpha = !isEndPointsPoint ? 1.0f : 0.0f;
                v2 = FileNames.animatable(initialAlpha);
                composer.e0(v2);
            }
            Animatable animatable = (Animatable) v2;
            // Both effects below receive this same boxed flag as their key.
            Boolean valueOf = Boolean.valueOf(isEndPointsPoint);
            // AlphaEffect is rebuilt when the alpha animatable, the flag, the fast-effects spec or
            // the dispatch task changes, and it receives the dispatch task itself.
            boolean invalidInjected = composer.h(animatable) | composer.g(isEndPointsPoint) | composer.h(animationSpec) | composer.f(dispatchFunction);
            Object v3 = composer.K();
            boolean bool = isEndPointsPoint;
            if (invalidInjected || v3 == emptyLock) {
                v3 = new AlphaEffect(animatable, bool, animationSpec, dispatchFunction, null);
                composer.e0(v3);
            }
            Function2 animationComplete = (Function2) v3;
            MediaHelpers.rememberInvokable(animationComplete, composer, valueOf);
            AnimatedValue m = animatable.c;

            MotionToken spec2 = MotionToken.FastSpatial;
            AnimationSpec animationSpec2 = StateFlowUtils.motionSpec(spec2, composer);
            Object v4 = composer.K();
            if (v4 == emptyLock) {
                // scale starts shrunk when both values are equal
                float initialScale = bool ? 0.8f : 1.0f;
                v4 = FileNames.animatable(initialScale);
                composer.e0(v4);
            }
            Animatable animatable2 = (Animatable) v4;
            boolean invalidAnimatable2 = composer.h(animatable2) | composer.g(bool) | composer.h(animationSpec2);
            Object v5 = composer.K();
            if (invalidAnimatable2 || v5 == emptyLock) {
                // The scale effect mirrors the alpha one but has no dispatch task, so it depends
                // only on its animatable, the flag and the spatial spec.
                v5 = new RecordingSuspendLambda(3, null, animatable2, animationSpec2, bool);
                composer.e0(v5);
            }
            MediaHelpers.rememberInvokable((Function2) v5, composer, valueOf);
            AnimatedValue m2 = animatable2.c;

            float derivative = ((Number) ((MutableStateRecordHolder) m2.state).getValue()).floatValue();
            float floatValue = ((Number) ((MutableStateRecordHolder) m2.state).getValue()).floatValue();
            float floatValue2 = ((Number) ((MutableStateRecordHolder) m.state).getValue()).floatValue();
            // The scale value is read twice and passed as the first two layer arguments, with
            // alpha third, so both scale arguments follow one animatable. For example, equal
            // endpoints start the layer at 0.8, 0.8 and 0.0.
            Value2 modifier = LayerModifiers.graphicsLayer(BaseModifier.instance, derivative, floatValue, floatValue2, 0.0f, null, 131064);
            // Semantics are rebuilt from the flag, startValue and title, and are applied on top of
            // the graphics modifier.
            boolean changedAndEndPointsPrevious = composer.g(bool) | composer.f(point2) | composer.f(this.title);
            Object v6 = composer.K();
            if (changedAndEndPointsPrevious || v6 == emptyLock) {
                v6 = new SemanticsLambda(bool, this.title, point2);
                composer.e0(v6);
            }
            Value2 animatedModifier = SemanticsModifiers.semantics(modifier, false, (Function) v6);
            LayoutPolicy policy = BoxLayouts.policy(JobKey.start, false);
            int nodeIdLong = StateFlowUtils.compositeKeyHash(composer);
            LocalValues locals = composer.l();
            Value2 modifier2 = ModifierMaterializer.materialize(composer, animatedModifier);
            ComposeUiNode.Ro.getClass();
            composer.Y();
            // When composer.S is set, the node is created through NodeChain.S; otherwise
            // composer.h0 runs. Policy, locals, key hash and modifier are then applied in that
            // order.
            if (composer.S) {
                composer.k(NodeChain.S);
            } else {
                composer.h0();
            }
            NodeUpdater.set(EmptyValue.setPolicy, composer, policy);
            NodeUpdater.set(EmptyValue.setLocals, composer, locals);
            NodeSetter setKeyHash = EmptyValue.setKeyHash;
            // The key hash is written only for a new node or when the slot value differs from the
            // current hash.
            if (composer.S || !Checks.areEqual(composer.K(), nodeIdLong)) {
                StringBuilders.applyKeyHash(nodeIdLong, composer, nodeIdLong, setKeyHash);
            }
            NodeUpdater.set(EmptyValue.setModifier, composer, modifier2);
            // The child receives only bits 2, 4 and 8 of the flags (mask 14), including any bit
            // added earlier for the content function.
            composableFunction.invoke(composer, intValue & 14);
            composer.p(true);
        } else {
            composer.Q();
        }
        return Unit.a;
    }
}
