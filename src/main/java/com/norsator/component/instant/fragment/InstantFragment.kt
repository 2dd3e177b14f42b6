/*
 * Runs one payment component inside a fragment. A Controller serializes the configuration and
 * payment method into the arguments, removes any other instant fragment and adds this one in one
 * transaction. onViewCreated rebuilds both models from JSON, creates the component and attaches it
 * to the layout's component view. Submissions and errors go through the callback to the shared
 * proxy's listener. The component exists only between view creation and view destruction, so
 * actions arriving outside that window are dropped.
 */
package com.norsator.component.instant.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.instant.InstantPaymentComponent
import com.adyen.checkout.sessions.core.CheckoutSession
import com.adyen.checkout.ui.core.AdyenComponentView
import com.norsator.AdyenCheckout
import com.norsator.R
import com.norsator.component.CheckoutProxy
import com.norsator.component.base.instant.IInstantFragment
import org.json.JSONObject

/**
 * Shows an instant payment component in `R.layout.fragment_instant`, themed with
 * `R.style.AdyenCheckout`, and reports its events to [CheckoutProxy.shared]. The configuration
 * and payment method travel as JSON in the arguments, so a FragmentFactory can recreate it.
 *
 * This class serves any payment method type with [InstantPaymentComponent]; subclasses only choose
 * another component in [createComponent]. Each class's companion object is its [IInstantFragment].
 */
open class InstantFragment : Fragment() {

    /**
     * The base class's own controller, tagged with InstantFragment's name; its TAG is also the log
     * tag the Controller uses.
     */
    companion object : Controller(InstantFragment::class.java) {
        private const val TAG = "InstantFragment"
        private const val ARG_CONFIGURATION = "configuration"
        private const val ARG_PAYMENT_METHOD = "paymentMethod"
    }

    /**
     * Shows, reaches and removes the fragments of [fragmentClass], tagged with the class name.
     * One instant payment fragment is shown at a time: showing one removes any other.
     */
    open class Controller(private val fragmentClass: Class<out InstantFragment>) : IInstantFragment {
        /**
         * The fully qualified class name, so each subclass's controller finds only its own
         * fragments by tag, while show still removes every InstantFragment.
         */
        private val tag: String = fragmentClass.name

        /** [session] is not used: the component runs without a session. */
        override fun show(
            fragmentManager: FragmentManager,
            configuration: CheckoutConfiguration,
            paymentMethod: PaymentMethod,
            session: CheckoutSession?
        ) {
            Log.d(TAG, "show $tag for ${paymentMethod.type}")
            // Going through the manager's FragmentFactory builds the fragment the same way the
            // system does when it recreates it.
            val fragment = fragmentManager.fragmentFactory.instantiate(fragmentClass.classLoader!!, fragmentClass.name)
            // The models travel as JSON strings because they go into a Bundle; onViewCreated
            // parses them back.
            fragment.arguments = Bundle().apply {
                putString(ARG_CONFIGURATION, CheckoutConfiguration.SERIALIZER.serialize(configuration).toString())
                putString(ARG_PAYMENT_METHOD, PaymentMethod.SERIALIZER.serialize(paymentMethod).toString())
            }
            val transaction = fragmentManager.beginTransaction()
            // filterIsInstance matches subclasses too, so showing a plain InstantFragment also
            // removes an IdealFragment. Removal and add share one transaction, so two are never
            // shown together.
            fragmentManager.fragments.filterIsInstance<InstantFragment>().forEach { transaction.remove(it) }
            // The fragment sits over the activity's root content container. commit schedules the
            // transaction instead of running it at once.
            transaction.add(android.R.id.content, fragment, tag).commit()
        }

        override fun handle(fragmentManager: FragmentManager, action: Action) {
            // Null both when nothing has this tag and when the tagged fragment is not an
            // InstantFragment.
            val fragment = fragmentManager.findFragmentByTag(tag) as? InstantFragment
            if (fragment == null) {
                Log.d(TAG, "handle: no $tag shown, ${action.type} dropped")
                return
            }
            fragment.handleAction(action)
        }

        override fun hide(fragmentManager: FragmentManager) {
            // Removes whatever fragment holds this tag; does nothing when there is none.
            val fragment = fragmentManager.findFragmentByTag(tag) ?: return
            Log.d(TAG, "hide $tag")
            fragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    private var component: InstantPaymentComponent? = null

    private val callback = object : ComponentCallback {
        // The progress indicator shows before the data is forwarded; with no listener set the data
        // goes nowhere.
        override fun onSubmit(data: PaymentComponentData) {
            showProgress()
            CheckoutProxy.shared.componentListener?.onSubmit(PaymentComponentData.SERIALIZER.serialize(data))
        }

        override fun onError(componentError: ComponentError) {
            // Component errors take the same path as failures while creating the component.
            onException(componentError.exception)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cloning the inflater with the AdyenCheckout theme styles the component's views without
        // changing the activity's theme.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.AdyenCheckout))
        return themedInflater.inflate(R.layout.fragment_instant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument (the !! throws), unreadable JSON or a failed model or component build
        // all go to onException. The component then stays null, so later actions are dropped.
        val component = try {
            val arguments = requireArguments()
            createComponent(
                PaymentMethod.SERIALIZER.deserialize(JSONObject(arguments.getString(ARG_PAYMENT_METHOD)!!)),
                CheckoutConfiguration.SERIALIZER.deserialize(JSONObject(arguments.getString(ARG_CONFIGURATION)!!)),
                callback
            )
        } catch (e: Exception) {
            onException(e)
            return
        }
        this.component = component
        // Attaching with viewLifecycleOwner ties the component view to the fragment's view
        // lifetime. The !! needs the layout to hold component_view.
        view.findViewById<AdyenComponentView>(R.id.component_view)!!.attach(component, viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Clearing the component makes actions that arrive after the view is gone log and drop
        // instead of reaching a detached component.
        component = null
        super.onDestroyView()
    }

    /** The component this fragment shows; subclasses return their payment method's own. */
    protected open fun createComponent(
        paymentMethod: PaymentMethod,
        configuration: CheckoutConfiguration,
        callback: ComponentCallback
    ): InstantPaymentComponent = InstantPaymentComponent(paymentMethod, configuration, callback)

    /** Starts [action] from the registered launcher activity, or else this fragment's own. */
    private fun handleAction(action: Action) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        // runOnUiThread runs at once on the UI thread and posts otherwise.
        val activity = AdyenCheckout.launcherActivity ?: requireActivity()
        activity.runOnUiThread {
            // The component is read inside the runnable because it may be cleared between posting
            // and running.
            val component = component
            if (component == null) {
                Log.d(TAG, "handleAction: no component, ${action.type} dropped")
                return@runOnUiThread
            }
            component.handleAction(action, activity)
        }
    }

    private fun showProgress() {
        // Safe-calls let this run after the view is gone, when it then does nothing.
        view?.findViewById<View>(R.id.error_view)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_indicator)?.visibility = View.VISIBLE
    }

    private fun onException(exception: Exception) {
        Log.d(TAG, "onException: $exception")
        view?.findViewById<View>(R.id.progress_indicator)?.visibility = View.GONE
        // A null message leaves the error text empty.
        view?.findViewById<TextView>(R.id.error_view)?.apply {
            text = exception.message
            visibility = View.VISIBLE
        }
        // The listener is told after the view is updated; without one, only the error view reports
        // the failure.
        CheckoutProxy.shared.componentListener?.onException(exception)
    }
}
