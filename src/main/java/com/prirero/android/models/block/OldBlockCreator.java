/*
 * Base for blocks whose actions are a plain list. It makes the whole block view clickable, and on
 * each click it runs the app script of every action that has params, in list order.
 */
package com.prirero.android.models.block;

import java.util.List;

import o.ServiceLocator;

/**
 * Blocks configured with old 'actions' only.
 */
abstract class OldBlockCreator<C extends BlockContent, H extends BlockCreator.BlockViewHolder>
        extends BlockCreator<C, List<Action>, H> {

    @Override
    protected BlockCreator setupActions() {
        List<Action> actions = getActions();
        viewHolder.getBlockView().setOnClickListener(v -> {
            for (Action action : actions) {
                if (action.params != null) {
                    ServiceLocator.appScriptsExecutor().executeAppScript(action.params);
                }
            }
        });
        return this;
    }
}
