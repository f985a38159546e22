package com.installshield.wizard;

/**
 * Creates the iterators of wizard trees.
 */
public class WizardTreeIteratorFactory {

	private WizardTreeIteratorFactory() {
	}

	/**
	 * @return an iterator over the whole tree
	 */
	public static WizardTreeIterator createStandardIterator(WizardTree tree) {
		return new StandardIterator(tree.getRoot(), false);
	}

	/**
	 * @return an iterator over the bean and its descendants
	 */
	public static WizardTreeIterator createStandardIterator(WizardBean root) {
		return new StandardIterator(root, false);
	}

	/**
	 * @return the iterator the wizard runs with: it walks like the standard
	 * one (no bean of this runtime refers to another wizard), but passes by a
	 * bean whose conditions are not met
	 */
	public static WizardTreeIterator createMultiWizardIterator(WizardTree tree, Wizard wizard) {
		return new StandardIterator(tree.getRoot(), true);
	}

	public static WizardTreeIterator createMultiWizardIterator(WizardBean root, Wizard wizard) {
		return new StandardIterator(root, true);
	}

	/**
	 * Visits the beans depth first, the root first; when it checks
	 * conditions, a bean whose conditions are not met is passed by together
	 * with its descendants.
	 */
	private static class StandardIterator implements WizardTreeIterator {
		private WizardBean root;
		private boolean checkConditions;
		private WizardBean begin = new WizardBean();
		private WizardBean end = new WizardBean();

		StandardIterator(WizardBean root, boolean checkConditions) {
			this.root = root;
			this.checkConditions = checkConditions;
		}

		public WizardBean begin() {
			return begin;
		}

		public WizardBean end() {
			return end;
		}

		public WizardBean getNext(WizardBean bean) {
			if (bean == end || root == null) {
				return end;
			}
			WizardBean next = bean == begin ? root : bean.getChildren().length > 0 ? bean.getChildren()[0] : nextSibling(bean);
			while (next != null && checkConditions && !next.conditionsMet()) {
				next = nextSibling(next);
			}
			return next == null ? end : next;
		}

		/**
		 * @return the next sibling of the bean or of its nearest ancestor below the root
		 */
		private WizardBean nextSibling(WizardBean bean) {
			for (WizardBean b = bean; b != root && b.parent() != null; b = b.parent()) {
				WizardBean[] siblings = b.parent().getChildren();
				for (int i = 0; i < siblings.length - 1; i++) {
					if (siblings[i] == b) {
						return siblings[i + 1];
					}
				}
			}
			return null;
		}
	}
}
